/*
 * Keeps one JSON file per MVPD and network pair under filesDir/mvpd, written and read with Gson
 * through the monitoring wrapper. Every method is synchronized on the instance, so saves, reads,
 * checks and removals never overlap. contains applies a one-day freshness window, while get reads
 * any file present regardless of its age.
 */
package com.dravetec.data.local.mvpd.cache

import android.content.Context
import com.dravetec.data.remote.model.mvpd.MvpdResponse
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File
import java.io.IOException
import java.util.Calendar

@Instrumented
internal class MvpdCache2(private val context: Context) : MvpdCache {

    @Synchronized
    @Throws(IOException::class)
    override fun save(mvpdResponse: MvpdResponse, mvpdId: String?, network: String) {
        val directory = File("${context.filesDir}/$MVPD_DIR")

        if (!directory.exists()) {
            directory.mkdirs()
        }

        // The string template renders a null mvpdId as the text null, so a null id still maps to
        // one fixed file name.
        val file = File(directory, "$mvpdId-$network.json")
        val gson = Gson()
        val json = GsonInstrumentation.toJson(gson, mvpdResponse)
        file.writeText(json)
    }

    @Synchronized
    override fun remove(mvpdId: String?, network: String) {
        val directory = File("${context.filesDir}/$MVPD_DIR")
        File(directory, "$mvpdId-$network.json").delete()
        // Deleting a directory fails while it still holds files, so the mvpd folder goes away only
        // once its last entry is removed.
        directory.delete()
    }

    // A cached response counts only while it is younger than one day
    @Synchronized
    override fun contains(mvpdId: String?, network: String): Boolean {
        val file = File("${context.filesDir}/$MVPD_DIR/$mvpdId-$network.json")

        if (file.exists()) {
            val lastModified = file.lastModified()
            val currentTime = Calendar.getInstance()
            // Example: a file written 23 hours ago gives 82,800,000 ms, under the limit, so it
            // counts, and at 25 hours it does not. A future modification time gives a negative
            // diff and also counts.
            val diff = currentTime.timeInMillis - lastModified

            if (diff < TIME_TO_LIVE_MILLIS) {
                return true
            }
        }

        return false
    }

    @Synchronized
    override fun get(mvpdId: String?, network: String): MvpdResponse {
        // readText throws if the file is missing.
        val file = File("${context.filesDir}/$MVPD_DIR/$mvpdId-$network.json")
        val gson = Gson()
        val mvpdResponse = GsonInstrumentation.fromJson(
            gson,
            file.readText(),
            MvpdResponse::class.java
        )

        return mvpdResponse
    }

    private companion object {
        const val MVPD_DIR = "mvpd"
        const val TIME_TO_LIVE_MILLIS = 1000 * 60 * 60 * 24
    }
}
