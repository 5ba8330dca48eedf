/*
 * Works out the user's subscription tier from the entitlements on a token and wraps it in a
 * UserSubscription.
 */
package com.dravetec.data.db.mappers

import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.auth.model.AuthModel
import com.dravetec.core.auth.model.SubscriptionTier
import com.dravetec.core.auth.model.UserSubscription
import com.dravetec.core.provider.auth.model.AmcnToken

class SubscriptionMapper : Converter<AmcnToken, AuthModel> {

    override fun AmcnToken.convertItem(): AuthModel {

        var tier: SubscriptionTier? = null

        // The ad tier is checked first, so a token holding both entitlements maps to
        // ObSubAmcPlusAdTier. With neither entitlement, tier stays null.
        if (entitlements.contains("ob-sub-amcplus-adtier")) {
            tier = SubscriptionTier.ObSubAmcPlusAdTier
        } else if (entitlements.contains("ob-sub-amcplus")) {
            tier = SubscriptionTier.ObSubAmcPlus
        }

        return UserSubscription(
            tier = tier
        )
    }

    companion object
}
