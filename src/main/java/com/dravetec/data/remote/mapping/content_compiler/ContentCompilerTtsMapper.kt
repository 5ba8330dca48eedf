/*
 * Copies the speech text of the remote TTS block into the domain TtsProperties model unchanged.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerTTS
import com.dravetec.domain.model.content_compiler.TtsProperties

internal class ContentCompilerTtsMapper: Mapper<ContentCompilerTTS, TtsProperties>() {
    override fun fromDto(from: ContentCompilerTTS) = TtsProperties(
        speechText = from.speechText
    )
}
