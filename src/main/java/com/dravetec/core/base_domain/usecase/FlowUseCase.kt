package com.dravetec.core.base_domain.usecase

/** Like [UseCase], for a flow [T]; callers may invoke it directly. */
abstract class FlowUseCase<out T, in Params> {
    open fun buildUseCaseFlow(params: Params): T = execute(params)

    open fun execute(params: Params): T = buildUseCaseFlow(params)

    operator fun invoke(params: Params): T = execute(params)
}
