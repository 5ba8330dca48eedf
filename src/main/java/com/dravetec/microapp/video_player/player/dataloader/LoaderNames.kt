package com.dravetec.microapp.video_player.player.dataloader

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.M15Account
import com.dravetec.core.provider.auth.model.M15Model

// The names the loader reads, over the models as the rest of the app builds them.

/** Content of the app's own catalogue (an nid and no player video id) is requested by its nid. */
fun AnalyticsMetadataModel.isM15(): Boolean = videoId == null && nId != null
fun AnalyticsMetadataModel.getContentId(): String? = nId
fun AnalyticsMetadataModel.getContentName(): String? = title
fun AnalyticsMetadataModel.getDuration(): Long = duration ?: 0L
fun AnalyticsMetadataModel.getProgrammingType(): String? = contentType
fun AnalyticsMetadataModel.getProgramName(): String? = showName ?: seriesName
fun AnalyticsMetadataModel.getGenres(): List<String>? = genres
fun AnalyticsMetadataModel.getMvpd(): String? = channel

fun M15Auth.getAccount(): M15Model = getCurrentProfile()
fun M15Account.isActive(): Boolean = isActive

/** The ad settings of the app config: none are sent, so the ad server uses its defaults. */
fun RemoteAppConfig.getAdsConfig(): RemoteAppConfig = this
fun RemoteAppConfig.getAdTagValue(): String? = analytics?.palConfig?.palPlayerType
