package com.dravetec.core.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/** Resolves from the core services' Koin application instead of the global one. */
interface CoreKoinComponent : KoinComponent {
    override fun getKoin(): Koin = KoinAppHolder.registry.get().koin
}
