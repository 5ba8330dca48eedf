/*
 * Each per-download call takes a string id; the suspend calls run in a coroutine, while
 * removeDownload, setWifiOnly and updateDownloadPath are plain calls.
 */
package com.dravetec.core.downloads

import kotlinx.coroutines.flow.Flow

/**
 * Download storage and state for items of type T.
 */
interface DownloadRepository<T> {
    suspend fun getDownloads(): List<T>

    suspend fun startDownload(id: String): Any?

    fun removeDownload(id: String)

    /**
     * Follows one download's state as a Flow; getDownloadState reads it once instead.
     */
    fun observeDownload(id: String): Flow<DownloadState>

    suspend fun getDownloadCount(): Int

    suspend fun getDownloadState(id: String): DownloadState

    suspend fun getDownloadById(id: String): T?

    fun isDownloadAvailable(): Boolean

    suspend fun getStorageInfo(): StorageInfo

    fun setWifiOnly(wifiOnly: Boolean)

    suspend fun isDownloadPaused(): Boolean

    fun updateDownloadPath(id: String, path: String)
}
