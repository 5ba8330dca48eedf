/*
 * Abstracts reading the current time as a long; SystemTimeProvider backs it with the system clock.
 */
package com.dravetec.data.common;

public interface TimeProvider {

    long now();
}
