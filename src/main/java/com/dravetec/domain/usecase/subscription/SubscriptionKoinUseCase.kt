/*
 * Declares a BooleanUseCase that pulls its CompilerInfoRepository from Koin instead of taking it
 * through its constructor.
 */
package com.dravetec.domain.usecase.subscription

import com.dravetec.core.base_domain.usecase.BooleanUseCase
import com.dravetec.data.di.KoinAware
import com.dravetec.domain.repository.CompilerInfoRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class SubscriptionKoinUseCase : BooleanUseCase<Any, Boolean>(), KoinAware {

    // Resolved from the component's own scope if it has one, otherwise from the root scope
    private val subscriptionRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        // Assigning this to a KoinComponent compiles only because the class is one through its
        // supertypes; the lazy block runs once, on first read, and the resolved repository is
        // reused after that.
        val component: KoinComponent = this
        when {
            component is KoinScopeComponent -> component.scope.get<CompilerInfoRepository>()
            else -> component.getKoin().scopeRegistry.rootScope.get<CompilerInfoRepository>()
        }
    }
}
