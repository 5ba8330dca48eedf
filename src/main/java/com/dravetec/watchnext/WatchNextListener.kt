package com.dravetec.watchnext

import com.dravetec.watchnext.model.WatchNextVideo

/** Keeps the system's "watch next" row in step with what the user plays. */
interface WatchNextListener {
    fun addToWatchNext(movie: WatchNextVideo)

    fun removeFromWatchNext(movieId: String)
}
