/*
 * Answers every DownloadRepository call with an empty list, zero, false, null or NOT_DOWNLOADED,
 * and ignores every write, so callers find no downloads and can start none.
 */
package com.dravetec.core.downloads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** For an app without downloads: nothing is downloaded and nothing can be. */
class DefaultDownloadRepository<T> : DownloadRepository<T> {
    override suspend fun getDownloads(): List<T> = emptyList()

    /**
     * Returns null without starting anything, whatever the id.
     */
    override suspend fun startDownload(id: String): Any? = null

    override fun removeDownload(id: String) = Unit

    /**
     * flowOf emits NOT_DOWNLOADED once and then completes, so a collector gets no later state.
     */
    override fun observeDownload(id: String): Flow<DownloadState> = flowOf(DownloadState.NOT_DOWNLOADED)

    override suspend fun getDownloadCount(): Int = 0

    override suspend fun getDownloadState(id: String): DownloadState = DownloadState.NOT_DOWNLOADED

    override suspend fun getDownloadById(id: String): T? = null

    override fun isDownloadAvailable(): Boolean = false

    /**
     * Zero free and zero total bytes, so a caller computing a ratio from these gets a zero
     * divisor.
     */
    override suspend fun getStorageInfo(): StorageInfo = StorageInfo(0L, 0L)

    override fun setWifiOnly(wifiOnly: Boolean) = Unit

    override suspend fun isDownloadPaused(): Boolean = false

    override fun updateDownloadPath(id: String, path: String) = Unit
}
