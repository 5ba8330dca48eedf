/*
 * Declares no members, so implementing it adds no methods to a type.
 */
package com.dravetec.auth.core;

public interface AuthMarker {
}
