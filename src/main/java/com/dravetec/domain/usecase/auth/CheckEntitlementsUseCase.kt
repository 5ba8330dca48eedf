/*
 * Wraps the repository's suspend deleteAccount call in an RxJava Single. The Result is unwrapped,
 * so a success emits its Boolean and a failure becomes a Single error carrying the stored
 * exception.
 */
package com.dravetec.domain.usecase.auth

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.core.m15.auth.M15Auth
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

class CheckEntitlementsUseCase(
    private val authenticationRepository: M15Auth
) : UseCase<Boolean, CheckEntitlementsUseCase.CheckEntitlementsParams>() {

    override fun buildUseCaseSingle(params: CheckEntitlementsParams): Single<Boolean> = rxSingle {
        authenticationRepository.deleteAccount().getOrThrow()
    }

    /**
     * Holds no data; callers pass an empty instance only to satisfy the UseCase parameter type.
     */
    class CheckEntitlementsParams()

}
