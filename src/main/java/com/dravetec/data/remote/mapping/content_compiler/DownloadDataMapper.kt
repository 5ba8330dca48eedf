/*
 * Converts content-compiler download data into its domain form. The downloadable flag, expiry
 * value and end date are copied directly, while the callback and the per-state tts go through
 * CallbackMapper and DownloadStatesTtsMapper. Named arguments keep fields from shifting if the
 * constructor order changes.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerDownloadData
import com.dravetec.domain.model.content_compiler.ContentCompilerDownloadData2

class DownloadDataMapper:Mapper<ContentCompilerDownloadData, ContentCompilerDownloadData2>() {
    override fun fromDto(downloadData: ContentCompilerDownloadData): ContentCompilerDownloadData2 {
        return ContentCompilerDownloadData2(
            callback = CallbackMapper().convertNullable(downloadData.callback),
            downloadable = downloadData.downloadable,
            downloadingExpireIn = downloadData.downloadingExpireIn,
            downloadingEndDate = downloadData.downloadingEndDate,
            ttsStates = DownloadStatesTtsMapper().convertNullable(downloadData.ttsStates),
        )
    }
}
