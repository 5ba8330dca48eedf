/*
 * Lets a queued auth request finish its suspended caller with a value or an error, or run an
 * action when the caller is cancelled.
 */
package com.dravetec.auth.core.model

import kotlinx.coroutines.CancellableContinuation

sealed class AuthRequest<T>{
    abstract val continuation: CancellableContinuation<Result<T>>

    fun onCancellation(onCancel : () -> Unit){
        continuation.invokeOnCancellation {
            onCancel.invoke()
        }
    }

    fun resume(value: T) {
        if (continuation.isActive) {
            // The outer Result is always success, so the caller receives the inner Result to
            // unpack instead of a thrown exception.
            continuation.resumeWith(Result.success(Result.success(value)))
        }
    }

    fun resumeWithException(throwable: Throwable) {
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(Result.failure(throwable)))
        }
    }
}
