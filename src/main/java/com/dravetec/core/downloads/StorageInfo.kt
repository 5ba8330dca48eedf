package com.dravetec.core.downloads

/** Free and total bytes of the download storage. */
data class StorageInfo(val freeBytes: Long, val totalBytes: Long)
