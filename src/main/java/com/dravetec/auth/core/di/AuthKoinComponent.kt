package com.dravetec.auth.core.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Resolves from the auth module's own Koin application, not the global one.
 */
interface AuthKoinComponent : KoinComponent {
    override fun getKoin(): Koin = AuthCoreModule.get().koin
}
