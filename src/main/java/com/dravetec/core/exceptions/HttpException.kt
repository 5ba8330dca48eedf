package com.dravetec.core.exceptions

/** A server answered with an error status. */
open class HttpException(val statusCode: Int, message: String?, cause: Throwable? = null) :
    Exception(message, cause)
