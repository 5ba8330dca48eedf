/*
 * Receives watch-next callbacks through the WatchNextListener interface, one for adding a
 * WatchNextVideo and one for removing an entry by movie id.
 */
package com.dravetec.watchnext

import com.dravetec.watchnext.model.WatchNextVideo

class WatchNextEventHandler : WatchNextListener {

    override fun addToWatchNext(movie: WatchNextVideo) {
    }

    override fun removeFromWatchNext(movieId: String) {
    }
}
