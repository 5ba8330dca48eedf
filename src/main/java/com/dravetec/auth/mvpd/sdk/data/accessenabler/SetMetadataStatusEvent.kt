/*
 * Event pairing a nullable MetadataKey with a nullable MetadataStatus, both taken unchanged from
 * the bridge's callback arguments; toString shortens the class name.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.models.MetadataKey
import com.adobe.adobepass.accessenabler.models.MetadataStatus

internal data class SetMetadataStatusEvent(
    val key: MetadataKey?,
    val status: MetadataStatus?
) : AccessEvent() {
    override fun toString(): String = "SetMetadataStatus(key=$key, status=$status)"
}
