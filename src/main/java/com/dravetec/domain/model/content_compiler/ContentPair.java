/*
 * Holds two ButtonProperties, first and second, which only the constructor sets. The fields are
 * public and final, and the getters return the same references.
 */
package com.dravetec.domain.model.content_compiler;

public final class ContentPair {

    public final ButtonProperties first;

    public final ButtonProperties second;

    public ContentPair(ButtonProperties first, ButtonProperties second) {
        this.first = first;
        this.second = second;
    }

    public final ButtonProperties getFirst() {
        return this.first;
    }

    public final ButtonProperties getSecond() {
        return this.second;
    }

}
