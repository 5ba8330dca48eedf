/*
 * Koin definition that wraps the scope's StylingProvider in a StylingAdapterImpl and exposes it as
 * the StylingManager; StylingDefinition can supply that provider.
 */
package com.dravetec.data

import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.StylingProvider
import com.dravetec.data.styling.StylingAdapterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StylingAdapterDefinition : Function2<Scope, ParametersHolder, StylingManager>{
    override fun invoke(p1: Scope, p2: ParametersHolder): StylingManager {
        return StylingAdapterImpl(p1.get<StylingProvider>())
    }
}
