package com.dravetec.auth.core.di;

import com.dravetec.core.di.KoinContextHolder;

public final class AuthCoreModule extends KoinContextHolder {
    public static final AuthCoreModule INSTANCE = new AuthCoreModule();
}
