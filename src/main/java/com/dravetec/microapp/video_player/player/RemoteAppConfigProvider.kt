/*
 * Stores a Koin component, an optional qualifier and an optional parameters factory, so that
 * invoke can request RemoteAppConfig::class and return the result typed as Any?.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import org.koin.core.component.KoinComponent

class RemoteAppConfigProvider(
    val thisInject: KoinComponent,
    val qualifier: org.koin.core.qualifier.Qualifier?,
    val parameters: (() -> Any)?
) : Function0<Any?> {
    override fun invoke(): Any? {
        thisInject.let {
            // A KoinScopeComponent contributes its own scope. Other components use it.koin.g().d()
            // as the receiver of e.
            return@invoke (if (it is org.koin.core.component.KoinScopeComponent) it.scope else it.koin.g().d()).e(
                RemoteAppConfig::class,
                qualifier,
                parameters
            )
        }
    }
}
