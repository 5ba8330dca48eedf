/*
 * Caches one object per subclass as a JSON file. The object is serialized with Gson and wrapped in
 * a CacheData with the save time and build version, and that wrapper is serialized again into the
 * file named by getFileName inside getCacheDir. Reads parse the wrapper back, reject it if it is
 * older than maxAgeMillis or from another build, and then parse the inner JSON into modelClass.
 * The public operations are synchronized on the instance, and the default maximum age is one hour.
 */
package com.dravetec.data.local.cache

import android.content.Context
import com.dravetec.data.common.TimeProvider
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.File
import java.util.concurrent.TimeUnit

abstract class JsonFileCache<T : Any>(
    private val modelClass: Class<T>,
    val context: Context,
    private val envData: TimeProvider,
    private val gson: Gson = Gson(),
    private val buildVersion: String,
    private val maxAgeMillis: Long = TimeUnit.HOURS.toMillis(1)
) : DataCache<T> {

    @Synchronized
    override fun save(data: T?) {
        // The directory is created first. A null data value or a failed conversion writes nothing
        // and leaves any older file in place.
        getCacheDir().apply { if (!exists()) mkdirs() }
            .let { dir -> File(dir, getFileName()) }
            .also {
                val cache = data?.let {
                    createCacheData(
                        data = data,
                        requestedDate = envData.now(),
                        buildVersion = buildVersion,
                        gson = gson
                    )?.let { toJson(it, gson) }
                }
                cache?.let { json -> it.writeText(json) }
            }
    }

    @Synchronized
    override fun isCached(): Boolean {
        // This applies the same age and build checks, so a file that exists but is stale reports
        // false.
        return readCacheData() != null
    }

    @Synchronized
    private fun hasCachedFile(): Boolean {
        return getCacheDir().let { File(it, getFileName()) }.exists()
    }

    @Synchronized
    override fun clear() {
        // Only the file is deleted, not the directory, and the result of delete is ignored.
        getCacheDir()
            .let { dir -> File(dir, getFileName()) }.apply { delete() }
    }

    //region Cache Helper functions
    private fun readCacheData(): CacheData? {
        // Returns null when no file exists or the wrapper fails to parse. With the one-hour
        // default, data saved at 1000 ms is still valid at 3601000 and rejected at 3601001.
        var cacheData: CacheData? = null
        if (hasCachedFile()) {
            getCacheDir()
                .let { dir -> File(dir, getFileName()) }
                .also {
                    cacheData = readFromFile(
                        file = it,
                        gson = gson,
                        clazz = CacheData::class.java
                    )
                }
        }
        // Data older than maxAgeMillis or saved by another build version counts as not cached.
        return cacheData?.takeIf { envData.now() - it.requestedDate <= maxAgeMillis && it.buildVersion == buildVersion }
    }

    @Synchronized
    override fun getData(): T? {
        // Missing, stale or unparseable data, or an unparseable inner JSON, all give null.
        return readCacheData()?.let { cacheData ->
            cacheData.getData()?.let { parseJson(it, gson, modelClass) }
        }
    }

    //endregion

    abstract fun getFileName(): String
    abstract fun getCacheDir(): File

    companion object JsonCacheHelper {

        /**
         * Opening the file can still throw, since only Gson parse errors are caught.
         */
        fun <T : Any> readFromFile(file: File, gson: Gson, clazz: Class<T>): T? {
            return try {
                file.bufferedReader(Charsets.UTF_8).use { gson.fromJson(it, clazz) }
            } catch (ex: JsonParseException) {
                //parsing issue when reading json from file
                null
            }
        }

        fun <T : Any> parseJson(json: String, gson: Gson, clazz: Class<T>): T? {
            return try {
                gson.fromJson(json, clazz)
            } catch (ex: JsonParseException) {
                //parsing issue when reading json from text
                null
            }
        }

        /**
         * Returns null only when toJson fails.
         */
        fun <T : Any> createCacheData(
            data: T,
            requestedDate: Long,
            buildVersion: String,
            gson: Gson
        ): CacheData? {
            return data
                .let { dataObj -> toJson(dataObj, gson) }
                ?.let { json ->
                    CacheData(
                        requestedDate = requestedDate,
                        buildVersion = buildVersion,
                        data = json
                    )
                }
        }

        fun <F : Any> toJson(data: F, gson: Gson): String? {
            return try {
                gson.toJson(data)
            } catch (ex: JsonParseException) {
                //parsing issue when converting object to json text
                null
            }
        }
    }
}
