/*
 * Gson-mapped track with a nullable id and display label.
 */
package com.dravetec.casting.model

import com.google.gson.annotations.SerializedName

data class Track(
    @SerializedName("id")
    var id: String?,
    @SerializedName("label")
    var label: String?
)
