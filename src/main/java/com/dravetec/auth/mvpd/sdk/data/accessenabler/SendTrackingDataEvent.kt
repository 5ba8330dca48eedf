/*
 * Event with non-null fields and public visibility; the bridge builds it only when both callback
 * arguments are present.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.models.Event
import java.util.ArrayList

data class SendTrackingDataEvent(
    val event: Event,
    val data: ArrayList<String>
) : AccessEvent() {
    override fun toString(): String = "SendTrackingData(event=$event, data=$data)"
}
