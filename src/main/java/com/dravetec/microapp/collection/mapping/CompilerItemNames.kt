package com.dravetec.microapp.collection.mapping

import com.dravetec.domain.model.content_compiler.ContentCompilerImages
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ContentCompilerProperties2

/** The names the collection mappers read, on the content compiler item as the data layer builds it. */
internal val ContentCompilerItem.items: List<ContentCompilerItem>? get() = children
internal val ContentCompilerItem.content: ContentCompilerProperties2? get() = properties
internal val ContentCompilerProperties2.analyticsMetadata get() = metadata
internal val ContentCompilerProperties2.text get() = textFields
internal val ContentCompilerProperties2.tts get() = toTts
internal val ContentCompilerProperties2.contentId get() = id
internal val ContentCompilerImages.url get() = default
