/*
 * Gson-mapped provider shortname plus two boolean flags that default to false in Kotlin
 * construction.
 */
package com.dravetec.casting.model

import com.google.gson.annotations.SerializedName

data class SelectedProvider(
    @SerializedName("shortname")
    val shortname: String?,
    @SerializedName("concurrency_monitoring")
    val concurrencyMonitoring: Boolean = false,

    @SerializedName("hbaStatus")
    val hbaStatus: Boolean = false
)
