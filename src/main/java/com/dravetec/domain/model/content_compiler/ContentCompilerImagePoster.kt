/*
 * A poster image: its title and URL, both possibly null.
 */
package com.dravetec.domain.model.content_compiler

data class ContentCompilerImagePoster(val title: String?, val url: String?)
