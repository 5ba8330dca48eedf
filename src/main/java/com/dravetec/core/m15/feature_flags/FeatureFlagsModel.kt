package com.dravetec.core.m15.feature_flags

/**
 * Feature flags carried in the access token; default() gives both flags off.
 */
data class FeatureFlagsModel(
    val adTierPurchase: Boolean,
    val charterMvp: Boolean,
) {
    companion object {
        fun default() = FeatureFlagsModel(adTierPurchase = false, charterMvp = false)
    }
}
