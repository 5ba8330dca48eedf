/*
 * Wraps a value meant to be handled once: getContentIfNotHandled returns it on the first call and
 * null afterwards, while peekContent always returns it.
 */
package com.dravetec.core.utils;

public class ConsumableEvent<T> {
    public final T content;
    public boolean hasBeenHandled = false;

    public ConsumableEvent(T content) {
        this.content = content;
    }

    public final T getContentIfNotHandled() {
        if (!hasBeenHandled) {
            hasBeenHandled = true;
            return content;
        } else {
            return null;
        }
    }

    public final T peekContent() {
        return content;
    }
}
