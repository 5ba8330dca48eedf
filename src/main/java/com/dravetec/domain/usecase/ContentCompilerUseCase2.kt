/*
 * Resolves an endpoint for content and loads a compiled content item through one of two repository
 * calls. Explicit fields take precedence over the matching fields on contentEntity. The endpoint
 * use case turns them into a final URL. A manifest URL selects loading by id; otherwise the
 * content entity is copied with the new URL and loaded. The item then passes through unchanged.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.model.content_compiler.CallbackDto
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.repository.ContentCompilerRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class ContentCompilerUseCase2(
    private val contentCompilerRepository: ContentCompilerRepository,
    private val getEndpointUseCase: EndpointPathUseCase,
) : UseCase<ContentCompilerItem, ContentCompilerUseCase2.ContentCompilerParams>() {

    class ContentCompilerParams(
        val manifestUrl: String? = null,
        val network: String? = null,
        val contentUrl: String? = null,
        val contentEntity: CallbackDto? = null,
    )



    override fun buildUseCaseSingle(params: ContentCompilerParams): Single<ContentCompilerItem> {
        // 1) Resolve contentUrl & whether we're in content mode
        val url = params.contentUrl ?: params.contentEntity?.contentUrl
        /**
         * Callback mode depends only on whether contentEntity is present, even when contentUrl is
         * also given.
         */
        val isContentMode = params.contentEntity != null
        val networkKey = params.network ?: params.contentEntity?.contentId

        val finalUrl = getEndpointUseCase.execute(
            EndpointPathUseCase.EndpointPathParams(
                endpointKey = url,
                contentId = networkKey,
                isCallback = isContentMode
            )
        )

        // 2) Choose the proper repository call
        val source = if (params.manifestUrl != null) {
            // If the endpoint lookup gives null, manifestUrl is used as the id.
            contentCompilerRepository.loadContentById(
                contentId = finalUrl ?: params.manifestUrl,
            )
        } else {
            // This branch runs only when manifestUrl is null. A missing contentEntity throws here,
            // while the Single is being built, rather than as an error emitted by the Single.
            val ce = params.contentEntity ?: throw IllegalArgumentException("Empty params")
            contentCompilerRepository.loadContent(
                content = ce.copy(url = finalUrl ?: ce.url),
            )
        }

        // 3) Map to the module type
        return source.map(ContentCompilerIdentityMapper)
    }

    private object ContentCompilerIdentityMapper : Function<ContentCompilerItem, ContentCompilerItem> {
        override fun apply(t: ContentCompilerItem): ContentCompilerItem = t
    }
}
