/*
 * Details components take their Koin from ScreensKoin.resolveKoin, which returns the global Koin.
 */
package com.dravetec.microapp.details.di

import com.dravetec.microapp.di.ScreensKoin
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface DetailsKoinAware : KoinComponent {
    override fun getKoin(): Koin = ScreensKoin.resolveKoin(this)
}
