/*
 * Envelope written to disk, holding the JSON text of the cached object with its save time and
 * build version.
 */
package com.dravetec.data.local.cache

data class CacheData (
    val requestedDate: Long,
    val buildVersion: String,
    private val data: String
) {
    fun getData(): String? {
        return data
    }

}
