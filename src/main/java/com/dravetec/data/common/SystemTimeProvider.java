/*
 * Implements TimeProvider by returning the system wall-clock time in epoch milliseconds.
 */
package com.dravetec.data.common;

public final class SystemTimeProvider implements TimeProvider {

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
