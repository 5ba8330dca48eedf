/*
 * Event holding the nullable resource list exactly as the bridge received it; toString shortens
 * the name.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import java.util.ArrayList

internal data class PreauthorizedResourcesEvent(
    val resources: ArrayList<String>?
) : AccessEvent() {
    override fun toString(): String = "PreauthorizedResources(resources=$resources)"
}
