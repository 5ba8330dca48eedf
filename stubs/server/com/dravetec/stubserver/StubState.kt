// Stand-in for the per-user stores behind the watch list, bookmarks (continue watching), player
// concurrency and the sign-in SDK's provider sessions: kept in memory for as long as the server runs, keyed by the token's user.
package com.dravetec.stubserver

import java.util.concurrent.ConcurrentHashMap

class WatchItem(val nid: String, val type: String, val eventTime: Long, val transactionId: Int)

class Bookmark(val bcid: String, val duration: Long, val watched: Long, val timestamp: Long, val fields: Map<String, Any?>)

class StubState {
    private val watchLists = ConcurrentHashMap<String, MutableList<WatchItem>>()
    private val bookmarks = ConcurrentHashMap<String, MutableMap<String, Bookmark>>()
    /** user -> session id -> (video id, last heartbeat millis) */
    private val sessions = ConcurrentHashMap<String, MutableMap<String, Pair<String, Long>>>()
    private var transactions = 0
    /** "requestor/device" -> MVPD id: the sign-in SDK's provider sessions */
    val providerSessions = ConcurrentHashMap<String, String>()

    fun watchList(user: String): List<WatchItem> = synchronized(this) { watchLists[user].orEmpty().sortedByDescending { it.eventTime } }

    fun addToWatchList(user: String, nid: String, type: String) = synchronized(this) {
        val list = watchLists.getOrPut(user) { mutableListOf() }
        list.removeAll { it.nid == nid }
        list += WatchItem(nid, type, System.currentTimeMillis(), ++transactions)
    }

    fun removeFromWatchList(user: String, nid: String) = synchronized(this) { watchLists[user]?.removeAll { it.nid == nid } == true }

    fun bookmarks(user: String): List<Bookmark> = bookmarks[user].orEmpty().values.sortedByDescending { it.timestamp }

    fun saveBookmark(user: String, b: Bookmark) {
        bookmarks.getOrPut(user) { ConcurrentHashMap() }[b.bcid] = b
    }

    /** Live sessions of [user] (a heartbeat within [ttlMs]), dropping stale ones. */
    fun sessions(user: String, ttlMs: Long = 60_000): Map<String, Pair<String, Long>> = synchronized(this) {
        val map = sessions.getOrPut(user) { mutableMapOf() }
        map.values.removeAll { System.currentTimeMillis() - it.second > ttlMs }
        map.toMap()
    }

    /** Records a heartbeat unless [limit] other sessions are live; true when the session may play. */
    fun heartbeat(user: String, sid: String, video: String, limit: Int): Boolean = synchronized(this) {
        if (sessions(user).keys.count { it != sid } >= limit) return false
        sessions.getOrPut(user) { mutableMapOf() }[sid] = video to System.currentTimeMillis()
        true
    }

    fun endSession(user: String, sid: String?) = synchronized(this) {
        if (sid == null) sessions.remove(user) else sessions[user]?.remove(sid)
    }
}
