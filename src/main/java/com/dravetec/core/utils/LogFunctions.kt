/*
 * Top-level shortcuts that forward debug and error logs to Logger.
 */
package com.dravetec.core.utils

fun logDebug(tag: String, message: String) = Logger.logDebug(tag, message)

fun logError(tag: String, message: String) = Logger.logError(tag, message)
