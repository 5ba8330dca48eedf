package com.dravetec.data.remote.model.token

/** The decoded feature-flags payload of the session token (read with Gson). */
data class FeatureFlagsResponse(val amcPlusAdTier: AdTier?, val amcPlusMvpd: Mvpd?) {
    data class AdTier(val adTierPurchase: Boolean?)

    data class Mvpd(val charterMvp: Boolean?)
}
