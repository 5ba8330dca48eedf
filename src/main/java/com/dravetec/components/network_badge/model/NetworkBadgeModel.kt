package com.dravetec.components.network_badge.model

import com.dravetec.components.text.model.TextModel

/**
 * The texts of the network badge while the device is online and offline.
 */
data class NetworkBadgeModel(
    val onlineText: TextModel?,
    val offlineText: TextModel?,
)
