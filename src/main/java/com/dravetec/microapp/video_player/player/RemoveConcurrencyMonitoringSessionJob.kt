/*
 * Asks bcRepo to stop using the stored account id and JWT. Because invoke suspends, it must be
 * called from a coroutine.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.data.repository.BrightcoveConcurrencyMonitoringRepository

class RemoveConcurrencyMonitoringSessionJob(
    private val bcRepo: BrightcoveConcurrencyMonitoringRepository,
    private val accountId: String,
    private val jwt: String
) {
    suspend fun invoke() {
        try {
            bcRepo.stop(
                accountId = accountId,
                jwt = jwt
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
