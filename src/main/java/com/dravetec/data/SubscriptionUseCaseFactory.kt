/*
 * Creates a subscription use case with no constructor arguments, taking nothing from the scope or
 * the parameters.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.subscription.SubscriptionKoinUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubscriptionUseCaseFactory : (Scope, ParametersHolder) -> SubscriptionKoinUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SubscriptionKoinUseCase {

        return SubscriptionKoinUseCase()
    }
}
