/*
 * Forwards in the same way as NetworkStatusForwarderA: each NetworkResult goes unchanged to
 * mediator.n, and no state is kept.
 */
package com.dravetec.microapp.video_player.player

import androidx.lifecycle.y
import com.dravetec.core.networking.NetworkResult

internal class NetworkStatusForwarderB(
    private val mediator: y<NetworkResult>
) : (NetworkResult) -> Unit {
    override fun invoke(result: NetworkResult) {
        mediator.n(result)
    }
}
