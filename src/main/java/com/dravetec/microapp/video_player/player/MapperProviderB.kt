/*
 * Has the same code as MapperProviderA and also passes Mapper::class. Any difference between the
 * two results rests on the stored qualifier and parameters.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.mapping.Mapper
import org.koin.core.component.KoinComponent

class MapperProviderB(
    val thisInject: KoinComponent,
    val qualifier: org.koin.core.qualifier.Qualifier?,
    val parameters: (() -> Any)?
) : Function0<Any?> {
    override fun invoke(): Any? {
        thisInject.let {
            // A scoped component uses its own scope, and every other component uses
            // it.koin.g().d() before calling e.
            return@invoke (if (it is org.koin.core.component.KoinScopeComponent) it.scope else it.koin.g().d()).e(
                Mapper::class,
                qualifier,
                parameters
            )
        }
    }
}
