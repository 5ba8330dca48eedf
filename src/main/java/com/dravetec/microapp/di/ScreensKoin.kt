package com.dravetec.microapp.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * The screens resolve from the app's Koin, which holds the screens' module next to the bridges to
 * the core services and the data layer.
 */
object ScreensKoin {
    fun resolveKoin(component: KoinComponent): Koin = GlobalContext.get()

    fun provide(component: KoinComponent): Koin = resolveKoin(component)
}
