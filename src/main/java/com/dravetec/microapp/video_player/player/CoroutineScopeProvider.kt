/*
 * Stores a Koin component, a qualifier and a parameters factory, so that invoke can pass l0::class
 * through them and return the result as Any?.
 */
package com.dravetec.microapp.video_player.player

import kotlinx.coroutines.l0
import org.koin.core.component.KoinComponent

class CoroutineScopeProvider(
    val thisInject: KoinComponent,
    val qualifier: org.koin.core.qualifier.Qualifier?,
    val parameters: (() -> Any)?
) : Function0<Any?> {
    override fun invoke(): Any? {
        thisInject.let {
            // The receiver is the component's scope when it is a KoinScopeComponent, and
            // it.koin.g().d() otherwise.
            return@invoke (if (it is org.koin.core.component.KoinScopeComponent) it.scope else it.koin.g().d()).e(
                l0::class,
                qualifier,
                parameters
            )
        }
    }
}
