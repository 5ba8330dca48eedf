/*
 * Lists the six states a download reports, from NOT_DOWNLOADED to FAILED.
 */
package com.dravetec.core.downloads

enum class DownloadState { NOT_DOWNLOADED, QUEUED, DOWNLOADING, PAUSED, DOWNLOADED, FAILED }
