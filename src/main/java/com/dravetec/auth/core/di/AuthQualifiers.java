/*
 * Holds one shared instance and a fixed set of Koin qualifiers for the authentication components,
 * each built once in the static initializer from a constant name through createQualifier. Because
 * createQualifier passes both this object and the name to TypeQualified's qualifierFor, each
 * qualifier is tied to this type as well as to its name string. The fields are public and most are
 * also exposed through getters, but tveMvpdAuthProvider and amcPlusMvpdAuthProvider have no
 * getter.
 */
package com.dravetec.auth.core.di;

import com.dravetec.compose_base.utils.TypeQualified;

import org.koin.core.qualifier.Qualifier;

public final class AuthQualifiers implements TypeQualified {
    /**
     * Its initializer runs before the static block below, because static initialization follows
     * text order.
     */
    public static final AuthQualifiers INSTANCE = new AuthQualifiers();
    /**
     * Each of these final fields is assigned once in the static block, in an order that differs
     * from their declaration order.
     */
    public static final Qualifier authManagerConfigurationStorage;
    public static final Qualifier authManagerConfigurationToAuthUrl;
    public static final Qualifier authDataToToken;
    public static final Qualifier checkAuthenticationCommandHandler;
    public static final Qualifier dataToToken;
    public static final Qualifier getTokenHeadersCommandHandler;
    public static final Qualifier getUserAndTokenHeadersCommandHandler;
    public static final Qualifier loginTokenCommandHandler;
    public static final Qualifier logoutTokenCommandHandler;
    public static final Qualifier mainAuthProvider;
    public static final Qualifier refreshTokenCommandHandler;
    public static final Qualifier refreshTokenToHttpHeaders;
    public static final Qualifier tveMvpdAuthProvider;
    public static final Qualifier amcPlusMvpdAuthProvider;
    public static final Qualifier userStorage;

    static {
        // INSTANCE is already built at this point; moving this block above its declaration would
        // make it null here and fail class initialization.
        AuthQualifiers authQualifiers = INSTANCE;
        // Koin matches definitions and lookups by qualifier value, so code that reads these fields
        // stays in step even if a name string changes.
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
        // The two MVPD provider qualifiers can be reached only through their fields.
        tveMvpdAuthProvider = authQualifiers.createQualifier("TVE_MVPD_AUTH_PROVIDER");
        amcPlusMvpdAuthProvider = authQualifiers.createQualifier("AMC_PLUS_MVPD_AUTH_PROVIDER");
    }

    /**
     * Each getter returns the same object that its field holds.
     */
    public final Qualifier getAuthDataToToken() {
        return authDataToToken;
    }

    public final Qualifier getAuthManagerConfigurationStorage() {
        return authManagerConfigurationStorage;
    }

    public final Qualifier getAuthManagerConfigurationToAuthUrl() {
        return authManagerConfigurationToAuthUrl;
    }

    public final Qualifier getCheckAuthenticationCommandHandler() {
        return checkAuthenticationCommandHandler;
    }

    public final Qualifier getDataToToken() {
        return dataToToken;
    }

    public final Qualifier getGetTokenHeadersCommandHandler() {
        return getTokenHeadersCommandHandler;
    }

    public final Qualifier getGetUserAndTokenHeadersCommandHandler() {
        return getUserAndTokenHeadersCommandHandler;
    }

    public final Qualifier getLoginTokenCommandHandler() {
        return loginTokenCommandHandler;
    }

    public final Qualifier getLogoutTokenCommandHandler() {
        return logoutTokenCommandHandler;
    }

    public final Qualifier getMainAuthProvider() {
        return mainAuthProvider;
    }

    public final Qualifier getRefreshTokenCommandHandler() {
        return refreshTokenCommandHandler;
    }

    public final Qualifier getRefreshTokenToHttpHeaders() {
        return refreshTokenToHttpHeaders;
    }

    public final Qualifier getUserStorage() {
        return userStorage;
    }

    /**
     * Delegates to TypeQualified.QualifierExtensions.INSTANCE.qualifierFor, passing this instance
     * as the owning type along with the given name.
     */
    public Qualifier createQualifier(String name) {
        return TypeQualified.QualifierExtensions.INSTANCE.qualifierFor(this, name);
    }
}
