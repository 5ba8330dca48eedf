/*
 * Carries only the endpoint of a remote request into the domain ContentCompilerRequest2 and drops
 * every other field.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerRequest
import com.dravetec.domain.model.content_compiler.ContentCompilerRequest2

internal class ContentCompilerRequestMapper: Mapper<ContentCompilerRequest, ContentCompilerRequest2>() {
    override fun fromDto(from: ContentCompilerRequest) = ContentCompilerRequest2(
        endpoint = from.endpoint
    )
}
