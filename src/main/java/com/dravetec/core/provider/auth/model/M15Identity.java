package com.dravetec.core.provider.auth.model;

/**
 * Session that also knows which provider type issued it.
 */
public interface M15Identity extends M15Session {
    AuthProviderType getProviderType();
}
