package com.dravetec.core.ads

/** Ad playback states that the ad controller reports progress for. */
enum class AdEvent { PLAYING }
