package com.dravetec.microapp.category.mapping.mapping

import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ContentCompilerProperties2

/** The names the category screen reads, on the content compiler item as the data layer builds it. */
internal val ContentCompilerItem.data: ContentCompilerProperties2? get() = properties
internal val ContentCompilerItem.items: List<ContentCompilerItem>? get() = children
internal val ContentCompilerProperties2.analyticsMetadata get() = metadata
internal val ContentCompilerProperties2.text get() = textFields
