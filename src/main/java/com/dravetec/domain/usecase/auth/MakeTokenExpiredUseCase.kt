/*
 * Runs the repository's getAccountInfo call inside an RxJava Single. A failed Result becomes a
 * Single error, while a successful value is dropped and Unit is emitted.
 */
package com.dravetec.domain.usecase.auth

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.core.m15.auth.M15Auth
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

class MakeTokenExpiredUseCase(
    private val authenticationRepository: M15Auth,
) : UseCase<Unit, Unit>() {
    override fun buildUseCaseSingle(params: Unit): Single<Unit> = rxSingle {
        authenticationRepository.getAccountInfo().getOrThrow()
    }
}
