/*
 * Wraps one ContentSection in a public final field that only the constructor sets.
 */
package com.dravetec.domain.model.content_compiler;

public final class ContentHolder {
    public final ContentSection content;

    public ContentHolder(ContentSection content) {
        this.content = content;
    }
}
