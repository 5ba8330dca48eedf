package com.dravetec.core.analytics.model

/** Where an ad break sits in the video. */
enum class AdType {
    PRE_ROLL, MID_ROLL, POST_ROLL;

    companion object {
        fun create(videoDuration: Long, contentProgress: Long, adDuration: Long): AdType = when {
            contentProgress <= 0L -> PRE_ROLL
            contentProgress >= videoDuration -> POST_ROLL
            else -> MID_ROLL
        }
    }
}
