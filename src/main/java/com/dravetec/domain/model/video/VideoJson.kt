/*
 * Wraps a nullable video map, an ad tag map and a token; each accessor returns null when the map
 * is null, and the getters also return null when a value isn't a String.
 */
package com.dravetec.domain.model.video

import org.json.JSONObject

data class VideoJson(val videoObject: Map<String, Any?>?, val adTag: Map<String, Any?>?, val bcAuthToken: String?) {

    fun toJson(): JSONObject? = this.videoObject?.let {
        JSONObject(it)
    }

    fun getId(): String? = this.videoObject?.get("id") as? String

    fun getAccountId(): String? = this.videoObject?.get("account_id") as? String

    companion object
}
