/*
 * Stores the audio description on/off flag under one cache key and reads it back synchronously,
 * with false passed as the fallback.
 */
package com.dravetec.microapp.video_player.player.acessability

import com.dravetec.domain.repository.CacheRepository
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import org.koin.core.component.inject

class AudioDescriptionAccessibilityDataProvider : VideoPlayerKoinComponent {

    private val preferenceRepository: CacheRepository by inject()

    /**
     * blockingFirst blocks the calling thread until the repository emits its first value.
     */
    fun isADEnabled(): Boolean =
        preferenceRepository.getSingle(AD_ACCESSIBILITY_STATUS, false).blockingFirst()

    fun setADEnabled(isEnabled: Boolean) {
        preferenceRepository.put(AD_ACCESSIBILITY_STATUS, isEnabled)
    }

    companion object {

        private const val AD_ACCESSIBILITY_STATUS: String = "ad_accessibility_status"
    }
}
