/*
 * Access event wrapping a nullable status value.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.callback.model.a

internal data class SetStatusEvent(val status: a?) : AccessEvent()
