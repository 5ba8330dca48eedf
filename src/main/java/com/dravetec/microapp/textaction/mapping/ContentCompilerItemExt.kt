/*
 * Short extensions that the text-action mappers read a page with. getModule returns the first
 * child whose type matches, and null when there are no children or no match.
 */
package com.dravetec.microapp.textaction.mapping

import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ContentCompilerProperties2

/** The page's child module of the given type. */
internal fun ContentCompilerItem.getModule(type: String): ContentCompilerItem? = children?.firstOrNull { it.type == type }

internal val ContentCompilerItem.content: ContentCompilerProperties2? get() = properties
internal val ContentCompilerProperties2.text get() = textFields
internal val ContentCompilerProperties2.analyticsMetadata get() = metadata
