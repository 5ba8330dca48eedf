package com.dravetec.core.exceptions

/**
 * An error status with the body the server sent. A server-side or connection failure (5xx) is
 * recoverable: the request may work later, so the signed-in state is kept.
 */
class HttpException2(
    val code: Int,
    val description: String,
    val body: String,
    cause: Exception? = null,
) : HttpException(code, description, cause) {
    val isRecoverable: Boolean get() = code >= 500
}
