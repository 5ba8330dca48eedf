package com.dravetec.auth.core.di;

public interface AuthKoinComponent extends org.koin.core.component.KoinComponent {

    public static final class AuthKoinAccess {
        public static org.koin.core.Koin getKoin(AuthKoinComponent authKoinComponent) {
            return AuthCoreModule.INSTANCE.get().b();
        }
    }
}
