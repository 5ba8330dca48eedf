package com.dravetec.domain.model.content_compiler

data class Button2(
    val type: String?,
    val properties: ButtonProperties?,
    val state: ContentPair?,
) {
    /**
     * Prints the prefix Button, not Button2, while listing every field.
     */
    override fun toString(): String {
        return "Button(type=$type, properties=$properties, state=$state)"
    }
}

/** The same button under the name the details mappers use. */
typealias Button = Button2
