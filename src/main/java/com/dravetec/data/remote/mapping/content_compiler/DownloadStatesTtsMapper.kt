/*
 * Converts the tts data of each download state into DownloadStatesTts, running each of the six
 * states through a new ContentCompilerTtsMapper.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerDownloadStatesTTS
import com.dravetec.domain.model.content_compiler.DownloadStatesTts

class DownloadStatesTtsMapper: Mapper<ContentCompilerDownloadStatesTTS, DownloadStatesTts>() {
    override fun fromDto(tts: ContentCompilerDownloadStatesTTS): DownloadStatesTts {
        // Arguments are positional in the order not downloaded, preparing, in progress, paused,
        // failed, downloaded, so this order must match the DownloadStatesTts constructor.
        return DownloadStatesTts(
            ContentCompilerTtsMapper().convertNullable(tts.notDownloaded),
            ContentCompilerTtsMapper().convertNullable(tts.preparing),
            ContentCompilerTtsMapper().convertNullable(tts.inProgress),
            ContentCompilerTtsMapper().convertNullable(tts.paused),
            ContentCompilerTtsMapper().convertNullable(tts.failed),
            ContentCompilerTtsMapper().convertNullable(tts.downloaded),
        )
    }
}
