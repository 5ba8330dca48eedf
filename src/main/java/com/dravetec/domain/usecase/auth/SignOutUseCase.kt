/*
 * Signs the user out by running the suspend signOut call inside an RxJava Completable. What
 * signOut returns is not inspected, so the Completable completes whenever the call returns without
 * throwing.
 */
package com.dravetec.domain.usecase.auth

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.data.di.KoinAware
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.rx3.rxCompletable
import org.koin.core.component.inject

class SignOutUseCase : CompletableUseCase<Unit>(), KoinAware {

    /**
     * Koin resolves this lazily on first access, which happens inside the Completable's block when
     * it runs.
     */
    private val authRepository: M15Auth by inject()

    override fun buildUseCaseCompletable(params: Unit): Completable = rxCompletable {
        authRepository.signOut()
    }
}
