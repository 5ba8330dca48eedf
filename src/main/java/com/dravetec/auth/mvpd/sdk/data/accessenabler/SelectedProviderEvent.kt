/*
 * Event holding the nullable Mvpd passed to the bridge; toString omits the Event suffix.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.models.Mvpd

internal data class SelectedProviderEvent(
    val mvpd: Mvpd?
) : AccessEvent() {
    override fun toString(): String = "SelectedProvider(mvpd=$mvpd)"
}
