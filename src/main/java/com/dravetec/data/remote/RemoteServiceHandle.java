/*
 * Declares no methods, so implementing this interface gives a class only the type itself and no
 * behavior.
 */
package com.dravetec.data.remote;

public interface RemoteServiceHandle {
}
