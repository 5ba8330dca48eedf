/*
 * Pairs a text input's display text with its nullable secure flag.
 */
package com.dravetec.domain.model.content_compiler

data class TextInput(
    val secure: Boolean?,
    val textFields: Text2?,
) {
    override fun toString(): String {
        return "TextInput(secure=$secure, textFields=$textFields)"
    }
}
