package com.dravetec.core.provider.auth.model;

/**
 * Model exposing the current token state.
 */
public interface M15Session extends M15Model {
    AmcnToken getAuthState();
}
