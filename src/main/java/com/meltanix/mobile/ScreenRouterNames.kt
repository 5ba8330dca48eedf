package com.meltanix.mobile

import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.video_player.player.VideoPlayerComponent

/** The router names the player screen's parameters titleId and screenNavigation. */
internal fun VideoPlayerComponent.Companion.newInstance(titleId: String, screenNavigation: ScreenNavigation) =
    VideoPlayerComponent.newInstance(titleId, screenNavigation)
