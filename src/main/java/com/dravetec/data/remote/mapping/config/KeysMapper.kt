/*
 * Builds the receiver config from the keys response; the heartbeat key comes from the Android
 * entry of the concurrency monitoring block, null when that block is missing, and the remaining
 * ids pass through.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.ReceiverConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.KeysResponse

class KeysMapper : Mapper<KeysResponse, ReceiverConfig>() {
    override fun KeysResponse.fromDto(): ReceiverConfig {
        return ReceiverConfig(
            androidHeartbeatKey = concurrency_monitoring?.android,
            chromeCastReceiverAppId = chromeCastReceiverAppId,
            brightcoveAccountId = bcAccountId,
            brightcovePlayerUrl = bcPlayerId,
        )
    }
}
