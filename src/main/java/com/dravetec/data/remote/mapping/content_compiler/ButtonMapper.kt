/*
 * Maps a content-compiler button to Button2. It keeps the button type and hands properties and
 * state to ButtonPropertiesMapper and ButtonStateMapper, which are newly created for each call.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerButton
import com.dravetec.domain.model.content_compiler.Button2

class ButtonMapper: Mapper<ContentCompilerButton, Button2>() {
    override fun fromDto(button: ContentCompilerButton): Button2 {
        return Button2(
            button.type,
            ButtonPropertiesMapper().convertNullable(button.properties),
            ButtonStateMapper().convertNullable(button.state),
        )
    }
}
