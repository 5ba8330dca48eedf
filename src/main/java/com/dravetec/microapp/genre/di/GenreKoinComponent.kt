/*
 * Genre components take their Koin from ScreensKoin.resolveKoin, which is the global Koin.
 */
package com.dravetec.microapp.genre.di

import com.dravetec.microapp.di.ScreensKoin
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface GenreKoinComponent : KoinComponent {
    override fun getKoin(): Koin = ScreensKoin.resolveKoin(this)
}
