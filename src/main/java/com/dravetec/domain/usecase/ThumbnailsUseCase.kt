/*
 * Fetches a map from Long keys to channel-name strings at the given URL, delegating entirely to
 * the channel-name repository and returning its Single.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.repository.ChannelNameRepository
import io.reactivex.rxjava3.core.Single

class ThumbnailsUseCase(
    private val thumbnailsRepository: ChannelNameRepository,
) : UseCase<Map<Long, String>, ThumbnailsUseCase.ThumbnailsParams>() {

    class ThumbnailsParams(val url: String)

    override fun buildUseCaseSingle(params: ThumbnailsParams): Single<Map<Long, String>> =
        thumbnailsRepository.getChannelNames(url = params.url)
}
