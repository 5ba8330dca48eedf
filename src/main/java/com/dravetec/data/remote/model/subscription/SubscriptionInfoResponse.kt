/*
 * Holds the subscription answer: tier, entitlements, provider and active flag, all nullable.
 */
package com.dravetec.data.remote.model.subscription

data class SubscriptionInfoResponse(val data: Data? = null) {
    data class Data(
        val tier: String? = null,
        val entitlements: List<String>? = null,
        val mvpd: String? = null,
        val active: Boolean? = null,
    )
}
