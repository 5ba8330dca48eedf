/*
 * Contract for session state: login and remember-me flags, plus the stored user id, token and
 * refresh token.
 */
package com.dravetec.domain.repository;

public interface SessionStore {
    Boolean isLoggedIn();

    Boolean isRememberMe();

    void saveCredentials(String userId, String token, String refreshToken);

    void setLoggedIn(boolean loggedIn);

    void setRememberMe(boolean rememberMe);

    String getToken();

    String getUserId();
}
