/*
 * Koin definition that supplies a new TokenAuthenticator each time it is invoked, with no
 * dependencies from the scope.
 */
package com.dravetec.data

import com.dravetec.data.remote.authenticators.TokenAuthenticator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthenticatorDefinition : Function2<Scope, ParametersHolder, TokenAuthenticator> {
    override fun invoke(p1: Scope, p2: ParametersHolder): TokenAuthenticator {
        return TokenAuthenticator()
    }
}
