/*
 * Groups the analytics section of the remote config into one small data class per provider. Every
 * value is nullable and defaults to null, so any section can be left out.
 */
package com.dravetec.core.base_domain.model.config

data class AnalyticsConfig(
    val oneTrustConfig: OneTrustConfig? = null,
    val youboraConfig: YouboraConfig? = null,
    val comScoreConfig: ComScoreConfig? = null,
    val palConfig: PalConfig? = null,
)

data class OneTrustConfig(val oneTrustAppId: String? = null)

data class YouboraConfig(
    val youboraAppId: String? = null,
    val youboraNetworkId: String? = null,
    val youboraAppName: String? = null,
)

data class ComScoreConfig(val comscoreAccountId: String? = null)

data class PalConfig(val omidPartnerName: String? = null, val palPlayerType: String? = null)
