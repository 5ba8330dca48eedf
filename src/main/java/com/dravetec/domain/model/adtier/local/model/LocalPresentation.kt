/*
 * Holds the display data for one plan, read from JSON by Gson under the keys given in
 * SerializedName: title, plan tag, banner, four slot texts, blurb, price fields, sort weights and
 * speech text.
 */
package com.dravetec.domain.model.adtier.local.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can use it,
 * leaving absent keys at null or, for both sort weights, at -1.
 */
data class LocalPresentation(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("plan_tag")
    val planTag: String? = null,
    @SerializedName("isDefault")
    val isDefault: Boolean? = null,
    @SerializedName("promo_banner")
    val promoBanner: String? = null,
    @SerializedName("slot_1")
    val slot1: String? = null,
    @SerializedName("slot_2")
    val slot2: String? = null,
    @SerializedName("slot_3")
    val slot3: String? = null,
    @SerializedName("slot_4")
    val slot4: String? = null,
    @SerializedName("slot_blurb")
    val slotBlurb: String? = null,
    @SerializedName("price_desc")
    val priceDesc: String? = null,
    @SerializedName("price_period")
    val pricePeriod: String? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName("sortWeight")
    val sortWeight: Int = -1,
    @SerializedName("ff_off_sort_weight")
    val ffOffSortWeight: Int = -1,
    @SerializedName("speechText")
    val speechText: String? = null
)
