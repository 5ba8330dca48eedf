package com.dravetec.domain.model.content_compiler

/**
 * Where a module's further content is loaded from.
 */
data class CallbackDto(
    val type: String? = null,
    val name: String? = null,
    val endpoint: String? = null,
    val endpointKey: String? = null,
    val contentId: String? = null,
    val url: String? = endpoint,
    val page: String? = endpoint,
    val contentUrl: String? = endpoint,
)
