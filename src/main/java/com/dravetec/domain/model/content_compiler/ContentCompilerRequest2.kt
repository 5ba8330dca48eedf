/*
 * A request carrying only an endpoint string, which may be null.
 */
package com.dravetec.domain.model.content_compiler

data class ContentCompilerRequest2(val endpoint: String?)
