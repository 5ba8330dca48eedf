/*
 * Wall-clock epoch seconds, truncated by integer division: 1999 ms gives 1.
 */
package com.dravetec.core.utils

object TimeUtils {
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000
}
