/*
 * Holds a message type and an optional id, and turns them into a JSONObject by serializing with
 * Gson through the instrumentation wrapper and parsing the resulting string.
 */
package com.dravetec.casting.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONObject

@Instrumented
data class ChromecastMessage constructor(
    @SerializedName("type")
    val type: String? = null,
    val id: String? = null,
) {
    fun toJsonObject() = JSONObject(
        GsonInstrumentation.toJson(Gson(), this)
    )
}
