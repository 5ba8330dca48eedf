package com.dravetec.video_analytics.youbora

import android.app.Activity

/** Youbora's view of the player. */
object YouboraProvider {
    /** The player's content and ads adapters and the activity they run in. */
    class Adapters(val playerAdapter: Any, val adsAdapter: Any, val activity: Activity)
}
