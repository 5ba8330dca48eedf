/*
 * Download info for an item: where to fetch it, whether it may be downloaded, expiry as a duration
 * and a date, and speech properties for each of six download states.
 */
package com.dravetec.domain.model.content_compiler

data class ContentCompilerDownloadData2(
    val callback: CallbackDto?,
    val downloadable: Boolean?,
    val downloadingExpireIn: Long?,
    val downloadingEndDate: String?,
    val ttsStates: DownloadStatesTts?,
)

data class DownloadStatesTts(
    val notDownloaded: TtsProperties?,
    val preparing: TtsProperties?,
    val inProgress: TtsProperties?,
    val paused: TtsProperties?,
    val failed: TtsProperties?,
    val downloaded: TtsProperties?,
)
