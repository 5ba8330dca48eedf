package com.dravetec.compose_base.network.data.api

/**
 * Exception wrapping the underlying cause.
 */
class RequestException(cause: Throwable) : Exception(cause)
