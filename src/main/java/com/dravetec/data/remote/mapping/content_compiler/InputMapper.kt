/*
 * Maps a compiler input to a TextInput, passing secure through unchanged and its text fields
 * through a new TextFieldsMapper.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerInput
import com.dravetec.domain.model.content_compiler.TextInput

class InputMapper : Mapper<ContentCompilerInput, TextInput>() {
    override fun fromDto(dto: ContentCompilerInput) = TextInput(dto.secure, TextFieldsMapper().convertNullable(dto.textFields))
}
