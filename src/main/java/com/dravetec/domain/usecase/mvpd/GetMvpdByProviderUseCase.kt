/*
 * Fetches one MvpdProvider by name: the provider name is wrapped in GetMvpdByProviderParams, and
 * execute passes it unchanged to MvpdRepository.getMvpd, returning that Single.
 */
package com.dravetec.domain.usecase.mvpd

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.model.mvpd.MvpdProvider
import com.dravetec.domain.repository.MvpdRepository
import io.reactivex.rxjava3.core.Single

class GetMvpdByProviderUseCase(
    private val mvpdRepository: MvpdRepository,
) : UseCase<MvpdProvider, GetMvpdByProviderUseCase.GetMvpdByProviderParams>() {
    data class GetMvpdByProviderParams(
        val providerName: String,
    ) {
        /**
         * Replaces the data-class default, which would print
         * GetMvpdByProviderParams(providerName=...), with the shorter Params(providerName=...)
         * form in logs.
         */
        override fun toString(): String = "Params(providerName=$providerName)"
    }

    override fun execute(params: GetMvpdByProviderParams): Single<MvpdProvider> {
        return mvpdRepository.getMvpd(params.providerName)
    }
}
