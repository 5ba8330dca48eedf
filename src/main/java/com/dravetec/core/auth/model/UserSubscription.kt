package com.dravetec.core.auth.model

/**
 * The subscription tier held by the token; null without one.
 */
data class UserSubscription(val tier: SubscriptionTier?) : AuthModel
