/*
 * Returns a new ValueBody wrapping an empty string on each call.
 */
package com.dravetec.compose_base.network.data.models;

public final class StringKeys {
    public static final RequestBody.ValueBody<String> emptyKey() {
        return new RequestBody.ValueBody<>("");
    }
}
