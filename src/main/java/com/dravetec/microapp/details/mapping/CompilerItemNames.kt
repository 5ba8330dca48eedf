package com.dravetec.microapp.details.mapping

import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.domain.model.content_compiler.ContentCompilerHeadLines
import com.dravetec.domain.model.content_compiler.ContentCompilerImages
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ContentCompilerProperties2
import com.dravetec.domain.model.content_compiler.findModule

/** The names the details mappers read, on the content compiler item as the data layer builds it. */
internal val ContentCompilerItem.content: ContentCompilerProperties2? get() = properties
internal val ContentCompilerProperties2.analyticsMetadata get() = metadata
internal val ContentCompilerProperties2.text get() = textFields
internal val ContentCompilerImages.url get() = default
internal val ContentCompilerHeadLines.slot get() = slot1

/** The page's module of [type], however deep the page nests it. */
internal fun ContentCompilerItem.findChild(type: String) = findModule(type)

/** The header image's placeholder: the wide one. */
internal fun ConfigModel.getImagePlaceholder() = wide
