/*
 * Koin definition that builds a VideoPlayerStylingHelper around the StylingManager resolved from
 * the same scope, so that manager must be bound there.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.styling.StylingManager
import com.dravetec.microapp.video_player.player.VideoPlayerStylingHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val VideoPlayerStylingHelperDefinition: Scope.(ParametersHolder) -> VideoPlayerStylingHelper = {
    VideoPlayerStylingHelper(
        stylingManager = get<StylingManager>(),
    )
}
