/*
 * Loads a file from the app assets as UTF-8 text and returns it only if it parses as a JSON
 * object; otherwise it logs an error and returns null. The Context comes from Koin injection, not
 * from the constructor.
 */
package com.dravetec.data.local.assets

import android.content.Context
import com.dravetec.core.utils.Logger
import com.dravetec.data.di.KoinAware
import java.io.IOException
import java.io.InputStream
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.inject

class AssetJsonReader : AssetStore, KoinAware {

    private val context by inject<Context>()

    override fun readAsset(jsonFileName: String): String? {
        val jsonData = readAssetText(jsonFileName)
        return if (isValidJson(jsonData)) {
            jsonData
        } else {
            Logger.logError(AssetJsonReader::class.java.simpleName, ":: $jsonFileName is invalid. Please check assets/$jsonFileName file")
            null
        }
    }

    /**
     * Null or empty text fails here, and so does text whose top level is a JSON array, because
     * only JSONObject is tried.
     */
    private fun isValidJson(json: String?): Boolean {
        if (json.isNullOrEmpty()) return false
        return try {
            JSONObject(json)
            true
        } catch (e: JSONException) {
            false
        }
    }

    private fun readAssetText(jsonFileName: String): String? {
        // An IOException prints its stack trace and returns null, which readAsset then also logs
        // as invalid.
        return try {
            val inputStream: InputStream = context.assets.open(jsonFileName)
            // The buffer is sized from available() and filled by a single read call.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, charset("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }
    }

}
