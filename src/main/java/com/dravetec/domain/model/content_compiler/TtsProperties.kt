/*
 * Holds the text meant to be read aloud by text-to-speech.
 */
package com.dravetec.domain.model.content_compiler

data class TtsProperties(
    val speechText: String?,
) {
    override fun toString(): String {
        return "TTSProperties(speechText=$speechText)"
    }
}
