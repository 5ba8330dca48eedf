/*
 * Holds one plan entry read from JSON by Gson, combining its presentation, tier, store product IDs
 * and analytics metadata.
 */
package com.dravetec.domain.model.adtier.local.model

import com.dravetec.data.remote.model.content_compiler.ContentCompilerAnalyticsMetadata
import com.google.gson.annotations.SerializedName

/**
 * The store_product_id key maps to a list, so its JSON value is read as an array.
 */
data class PlanDetailsLocalItem(
    @SerializedName("presentation")
    val presentation: LocalPresentation,
    @SerializedName("tier")
    val tier: String? = null,
    @SerializedName("store_product_id")
    val storeProductIdList: List<String>? = null,
    @SerializedName("analyticsObject")
    val analyticsObject: ContentCompilerAnalyticsMetadata? = null
)
