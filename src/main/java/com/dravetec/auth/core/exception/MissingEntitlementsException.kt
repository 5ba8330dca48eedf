/*
 * Signals an auth failure whose message lists the required entitlements it was given.
 */
package com.dravetec.auth.core.exception

class MissingEntitlementsException(entitlements: List<String>) : AuthException("User doesn't have required entitlements! ($entitlements)")
