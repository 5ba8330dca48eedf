package com.dravetec.core.base_domain.usecase

import io.reactivex.rxjava3.core.Single

/**
 * A use case that gives one value. A subclass overrides either [buildUseCaseSingle] or
 * [execute]; each default calls the other.
 */
abstract class UseCase<T : Any, in Params> {
    open fun buildUseCaseSingle(params: Params): Single<T> = execute(params)

    open fun execute(params: Params): Single<T> = buildUseCaseSingle(params)
}
