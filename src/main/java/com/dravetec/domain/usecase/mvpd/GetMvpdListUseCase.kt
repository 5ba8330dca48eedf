/*
 * Fetches every MvpdProvider the repository offers by handing execute straight to
 * MvpdRepository.getMvpds.
 */
package com.dravetec.domain.usecase.mvpd

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.model.mvpd.MvpdProvider
import com.dravetec.domain.repository.MvpdRepository
import io.reactivex.rxjava3.core.Single

class GetMvpdListUseCase(
    private val mvpdRepository: MvpdRepository,
) : UseCase<List<MvpdProvider>, GetMvpdListUseCase.GetMvpdListParams>() {
    /**
     * Carries no data; it exists only to fill the params slot of UseCase, and execute never reads
     * it.
     */
    class GetMvpdListParams

    override fun execute(params: GetMvpdListParams): Single<List<MvpdProvider>> {
        return mvpdRepository.getMvpds()
    }
}
