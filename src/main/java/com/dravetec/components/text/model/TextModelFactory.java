/*
 * Makes a TextModel only for text that has a non-whitespace character. Null, empty or blank input
 * returns null.
 */
package com.dravetec.components.text.model;

import kotlin.text.StringsKt;

public final class TextModelFactory {
    @org.jetbrains.annotations.Nullable
    public static final TextModel fromNonBlank(@org.jetbrains.annotations.Nullable String text) {
        if (text != null && !StringsKt.isBlank(text)) {
            return new TextModel(text);
        }
        return null;
    }
}
