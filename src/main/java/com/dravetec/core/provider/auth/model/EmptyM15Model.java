package com.dravetec.core.provider.auth.model;

/**
 * Shared stateless model, used where no real model exists.
 */
public final class EmptyM15Model implements M15Model {
    public static final EmptyM15Model INSTANCE = new EmptyM15Model();
}
