/*
 * Abstract base for exceptions that pass a message and cause to Exception.
 */
package com.dravetec.core.exceptions

abstract class AmcnException(message: String?, cause: Throwable?) : Exception(message, cause)
