/*
 * Lists the two subscription tiers that UserSubscription can carry.
 */
package com.dravetec.core.auth.model

enum class SubscriptionTier {
    ObSubAmcPlus,
    ObSubAmcPlusAdTier,
}
