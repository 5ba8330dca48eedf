/*
 * Base for commands that turn event-driven calls into a result for a suspended caller, reporting
 * outcomes through Result rather than by throwing.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.l
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow

sealed class ContinuationCommand<T>(private val continuation: Continuation<Result<T>>) {
    abstract suspend fun run(accessEnabler: l, events: Flow<AccessEvent>)

    /**
     * A continuation resumes only once, so each run calls exactly one of these two.
     */
    fun resumeSuccess(value: T) {
        continuation.resume(Result.success(value))
    }

    fun resumeFailure(reason: Throwable) {
        continuation.resume(Result.failure(reason))
    }
}
