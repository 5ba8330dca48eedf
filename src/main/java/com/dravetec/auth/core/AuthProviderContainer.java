package com.dravetec.auth.core;

import com.dravetec.core.provider.auth.model.AuthProviderType;

public interface AuthProviderContainer {
    AuthProvider getAuthProvider();

    AuthProviderType getProviderType();
}
