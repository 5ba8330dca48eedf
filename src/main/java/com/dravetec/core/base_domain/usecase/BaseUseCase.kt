package com.dravetec.core.base_domain.usecase

/** A use case that computes [T] at once; a subclass overrides one of the two members. */
abstract class BaseUseCase<out T, in Params> {
    open fun buildUseCaseFlow(params: Params): T = execute(params)

    open fun execute(params: Params): T = buildUseCaseFlow(params)
}
