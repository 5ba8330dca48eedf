package com.dravetec.data.remote.model.catalog

/** The TV search catalog feed. duration is either milliseconds or an ISO "PT..." text. */
data class CatalogResponse(val dateModified: String? = null, val dataFeedElement: List<Element>? = null) {
    data class Element(
        val name: String? = null,
        val type: String? = null,
        val description: String? = null,
        val duration: Any? = null,
        val url: String? = null,
        val image: Image? = null,
        val year: Int? = null,
        val releasedEvent: ReleasedEvent? = null,
    )

    data class Image(val contentUrl: String? = null)

    data class ReleasedEvent(val startDate: String? = null)
}
