package com.dravetec.core.base_domain.usecase

import io.reactivex.rxjava3.core.Completable

/** Like [UseCase], for work that gives no value. */
abstract class CompletableUseCase<in Params> {
    open fun buildUseCaseCompletable(params: Params): Completable = execute(params)

    open fun execute(params: Params): Completable = buildUseCaseCompletable(params)
}
