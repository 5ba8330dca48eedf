/*
 * Implementers resolve their injections from the container that ScreensKoin.resolveKoin returns
 * for them, not from the global Koin.
 */
package com.dravetec.microapp.textaction.di

import com.dravetec.microapp.di.ScreensKoin
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface TextActionKoinComponent : KoinComponent {
    override fun getKoin(): Koin = ScreensKoin.resolveKoin(this)
}
