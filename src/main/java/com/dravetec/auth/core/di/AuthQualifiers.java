package com.dravetec.auth.core.di;

import com.dravetec.compose_base.utils.TypeQualified;

import org.koin.core.qualifier.c;

public final class AuthQualifiers implements TypeQualified {
    public static final AuthQualifiers INSTANCE = new AuthQualifiers();
    public static final c authManagerConfigurationStorage;
    public static final c authManagerConfigurationToAuthUrl;
    public static final c authDataToToken;
    public static final c checkAuthenticationCommandHandler;
    public static final c dataToToken;
    public static final c getTokenHeadersCommandHandler;
    public static final c getUserAndTokenHeadersCommandHandler;
    public static final c loginTokenCommandHandler;
    public static final c logoutTokenCommandHandler;
    public static final c mainAuthProvider;
    public static final c refreshTokenCommandHandler;
    public static final c refreshTokenToHttpHeaders;
    public static final c tveMvpdAuthProvider;
    public static final c amcPlusMvpdAuthProvider;
    public static final c userStorage;

    static {
        AuthQualifiers authQualifiers = INSTANCE;
        authManagerConfigurationStorage = authQualifiers.createQualifier("AUTHENTICATION_MANAGER_CONFIGURATION_STORAGE");
        userStorage = authQualifiers.createQualifier("USER_STORAGE");
        mainAuthProvider = authQualifiers.createQualifier("MAIN_AUTH_PROVIDER");
        dataToToken = authQualifiers.createQualifier("DATA_TO_TOKEN");
        authDataToToken = authQualifiers.createQualifier("AUTH_DATA_TO_TOKEN");
        refreshTokenToHttpHeaders = authQualifiers.createQualifier("REFRESH_TOKEN_TO_HTTP_HEADERS");
        authManagerConfigurationToAuthUrl = authQualifiers.createQualifier("AUTHENTICATION_MANAGER_CONFIGURATION_TO_AUTH_URL");
        getTokenHeadersCommandHandler = authQualifiers.createQualifier("GET_TOKEN_HEADERS_COMMAND_HANDLER");
        getUserAndTokenHeadersCommandHandler = authQualifiers.createQualifier("GET_USER_AND_TOKEN_HEADERS_COMMAND_HANDLER");
        refreshTokenCommandHandler = authQualifiers.createQualifier("REFRESH_TOKEN_COMMAND_HANDLER");
        logoutTokenCommandHandler = authQualifiers.createQualifier("LOGOUT_TOKEN_COMMAND_HANDLER");
        loginTokenCommandHandler = authQualifiers.createQualifier("LOGIN_TOKEN_COMMAND_HANDLER");
        checkAuthenticationCommandHandler = authQualifiers.createQualifier("CHECK_AUTHENTICATION_COMMAND_HANDLER");
        tveMvpdAuthProvider = authQualifiers.createQualifier("TVE_MVPD_AUTH_PROVIDER");
        amcPlusMvpdAuthProvider = authQualifiers.createQualifier("AMC_PLUS_MVPD_AUTH_PROVIDER");
    }

    public final c getAuthDataToToken() {
        return authDataToToken;
    }

    public final c getAuthManagerConfigurationStorage() {
        return authManagerConfigurationStorage;
    }

    public final c getAuthManagerConfigurationToAuthUrl() {
        return authManagerConfigurationToAuthUrl;
    }

    public final c getCheckAuthenticationCommandHandler() {
        return checkAuthenticationCommandHandler;
    }

    public final c getDataToToken() {
        return dataToToken;
    }

    public final c getGetTokenHeadersCommandHandler() {
        return getTokenHeadersCommandHandler;
    }

    public final c getGetUserAndTokenHeadersCommandHandler() {
        return getUserAndTokenHeadersCommandHandler;
    }

    public final c getLoginTokenCommandHandler() {
        return loginTokenCommandHandler;
    }

    public final c getLogoutTokenCommandHandler() {
        return logoutTokenCommandHandler;
    }

    public final c getMainAuthProvider() {
        return mainAuthProvider;
    }

    public final c getRefreshTokenCommandHandler() {
        return refreshTokenCommandHandler;
    }

    public final c getRefreshTokenToHttpHeaders() {
        return refreshTokenToHttpHeaders;
    }

    public final c getUserStorage() {
        return userStorage;
    }

    public c createQualifier(String name) {
        return TypeQualified.QualifierExtensions.qualifierFor(this, name);
    }
}
