package com.dravetec.core.routing

import android.os.Parcelable
import com.dravetec.core.base_domain.model.Extras
import kotlinx.parcelize.Parcelize

/**
 * A route that a content item leads to: [route] names the screen and [destination] (or [path])
 * the content it loads.
 */
@Parcelize
data class NavigationRouteModel(
    val route: String? = null,
    val destination: String? = null,
    val isExternal: Boolean? = null,
    val action: String? = null,
    val hasDeeplink: Boolean? = null,
    val slugSource: String? = null,
    val categoryUID: String? = null,
    val metadata: Map<String, String>? = null,
    val tag: String? = null,
    val isFullScreen: Boolean? = null,
    val extras: Extras? = null,
    val isVisible: Boolean? = null,
    val deepLink: String? = null,
    val deepLinkName: String? = null,
    val routeType: String? = null,
    val name: String? = null,
    val path: String? = null,
    val title: String? = null,
    val type: String? = null,
    val analyticsName: String? = null,
    val isConsumable: Boolean? = null,
    val assetId: String? = null,
    val isModal: Boolean? = null,
) : Parcelable
