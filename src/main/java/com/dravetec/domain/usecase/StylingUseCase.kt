/*
 * Loads style data by URL and id and hands it back as the caller's chosen StylesEntity subtype D.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.core.styling.model.entity.StylesEntity
import com.dravetec.domain.repository.StylingRepository
import io.reactivex.rxjava3.core.Single

class StylingUseCase<D : StylesEntity>(
    private val stylingRepository: StylingRepository,
) : UseCase<D, StylingUseCase.StylingParams>() {

    class StylingParams(val stylingUrl: String?, val stylingId: String?)

    /**
     * The cast to D is erased at runtime, so a mismatched D fails only later, where the caller
     * uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun buildUseCaseSingle(params: StylingParams): Single<D> =
        stylingRepository.loadStyles(params.stylingUrl, params.stylingId)
            .map { it as D }
}
