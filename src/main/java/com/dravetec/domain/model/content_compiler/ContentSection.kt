/*
 * A titled group of modules; the title and the list may be null.
 */
package com.dravetec.domain.model.content_compiler

data class ContentSection(val title: String?, val items: List<ContentCompilerItem>?)
