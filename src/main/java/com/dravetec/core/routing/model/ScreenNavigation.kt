package com.dravetec.core.routing.model

import java.io.Serializable

/**
 * What a screen was opened with; the router puts it into the screen's arguments. The screen loads
 * its content from [screenUrl], which the screens read as manifestUrl, contentUrl or url.
 */
data class ScreenNavigation(
    val title: String? = null,
    val screenUrl: String? = null,
    val subtitle: String? = null,
    val isModal: Boolean? = null,
    val screenName: String? = null,
    val route: String? = null,
    val network: String? = null,
) : Serializable {
    val manifestUrl: String? get() = screenUrl
    val contentUrl: String? get() = screenUrl
    val url: String? get() = screenUrl
}
