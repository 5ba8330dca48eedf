/*
 * Response holding a success flag, an optional message and providers read from the "data" key.
 */
package com.dravetec.auth.mvpd.core.networkapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MvpdResponse(
    var success: Boolean,
    var msg: String? = null,
    @SerialName("data") var mvpdList: List<MvpdProvider>? = null,
)
