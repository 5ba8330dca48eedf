/*
 * Converts a content-compiler callback into CallbackDto. Type, name, endpoint, endpoint key and
 * content id are passed by position, so their order must follow the CallbackDto constructor.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerCallback
import com.dravetec.domain.model.content_compiler.CallbackDto

class CallbackMapper: Mapper<ContentCompilerCallback, CallbackDto>() {
    override fun fromDto(callback: ContentCompilerCallback): CallbackDto {
        return CallbackDto(
            callback.type,
            callback.name,
            callback.endpoint,
            callback.endpointKey,
            callback.contentId
        )
    }
}
