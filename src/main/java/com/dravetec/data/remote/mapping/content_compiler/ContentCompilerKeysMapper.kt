/*
 * Copies the id, setting name and setting value of a remote key entry unchanged into the domain
 * ContentCompilerKeys2 model, with no defaulting or conversion.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerKeys
import com.dravetec.domain.model.content_compiler.ContentCompilerKeys2

internal class ContentCompilerKeysMapper: Mapper<ContentCompilerKeys, ContentCompilerKeys2>() {
    override fun fromDto(from: ContentCompilerKeys) = ContentCompilerKeys2(
        id = from.id,
        settingName = from.settingName,
        settingValue = from.settingValue
    )
}
