/*
 * Captures what is needed to request EpgServiceModule::class on invoke, and returns whatever comes
 * back as Any?.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.epg.di.EpgServiceModule
import org.koin.core.component.KoinComponent

class EpgServiceModuleProvider(
    val thisInject: KoinComponent,
    val qualifier: org.koin.core.qualifier.Qualifier?,
    val parameters: (() -> Any)?
) : Function0<Any?> {
    override fun invoke(): Any? {
        thisInject.let {
            // Whether the component is a KoinScopeComponent picks the receiver: its own scope, or
            // else it.koin.g().d().
            return@invoke (if (it is org.koin.core.component.KoinScopeComponent) it.scope else it.koin.g().d()).e(
                EpgServiceModule::class,
                qualifier,
                parameters
            )
        }
    }
}
