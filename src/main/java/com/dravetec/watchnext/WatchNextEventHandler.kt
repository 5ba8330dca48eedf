package com.dravetec.watchnext

import com.dravetec.watchnext.model.WatchNextVideo

/**
 * Both callbacks are empty, so added movies and removed movie ids are ignored here.
 */
class WatchNextEventHandler : WatchNextListener {

    override fun onMovieAdded(movie: WatchNextVideo) {
    }

    override fun onMovieIdRemoved(movieId: String) {
    }
}
