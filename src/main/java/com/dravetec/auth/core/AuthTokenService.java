/*
 * Adds no members of its own to AuthTokenFetcher.
 */
package com.dravetec.auth.core;

public interface AuthTokenService extends AuthTokenFetcher {
}
