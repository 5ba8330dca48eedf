/*
 * Reads the current session token once, bridging the coroutine session flow into an RxJava Single
 * for the Rx use case base.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.core.m15.auth.M15Auth
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx3.rxSingle

class AuthTokenUseCase(private val authenticationRepository: M15Auth) :
    UseCase<String, AuthTokenUseCase.AuthTokenParams>() {

    class AuthTokenParams()

    override fun buildUseCaseSingle(params: AuthTokenParams): Single<String> {
        return rxSingle {
            // first() takes a single emission and cancels collection; if the flow completes empty,
            // the Single fails.
            authenticationRepository.observeSessionChanges()
                .first()
                .authState
                .token
        }
    }
}
