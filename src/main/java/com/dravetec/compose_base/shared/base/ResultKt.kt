/*
 * Builds a failed Result wrapping an IllegalStateException that carries the given message.
 */
package com.dravetec.compose_base.shared.base

fun <T> Result.Companion.failureWithMessage(message: String): Result<T> = failure(IllegalStateException(message))
