/*
 * Persists a single styles response as filesDir/styles/styles.json using Gson through the
 * monitoring wrapper, with the Context injected lazily by Koin. save creates the directory on
 * demand and overwrites the file, load parses it back, and hasStyles reports whether it exists.
 * All three methods are synchronized on the instance.
 */
package com.dravetec.data.local.styling.cache

import android.content.Context
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.model.styling.StylesResponse
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import org.koin.core.component.inject
import java.io.File
import java.io.IOException

@Instrumented
internal class StylesCache2 : StylesCache, KoinAware {

    private val context: Context by inject()

    @Synchronized
    @Throws(IOException::class)
    override fun save(styles: StylesResponse) {
        val directory = File("${context.filesDir}/$STYLES_DIR")

        if (!directory.exists()) {
            directory.mkdirs()
        }

        val file = File(directory, "$STYLES_FILE.json")
        val gson = Gson()
        val json = GsonInstrumentation.toJson(gson, styles)
        file.writeText(json)
    }

    @Synchronized
    override fun load(): StylesResponse {
        // Throws when no file has been saved, so hasStyles lets a caller check first.
        val file = File("${context.filesDir}/$STYLES_DIR/$STYLES_FILE.json")
        return GsonInstrumentation.fromJson(
            Gson(),
            file.readText(),
            StylesResponse::class.java
        )
    }

    @Synchronized
    override fun hasStyles(): Boolean {
        val file = File("${context.filesDir}/$STYLES_DIR/$STYLES_FILE.json")
        // The file counts as soon as it exists, with no age limit, unlike the MVPD cache.
        return file.exists()
    }

    private companion object {
        const val STYLES_DIR = "styles"
        const val STYLES_FILE = "styles"
    }
}
