/*
 * Calls m with the requested resource ids, then resumes with the ids reported by the first
 * PreauthorizedResourcesEvent.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.l
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

internal class CheckPreauthorizedResources(
    continuation: Continuation<Result<List<String>>>,
    private val resources: List<String>
) : ContinuationCommand<List<String>>(continuation) {
    override suspend fun run(accessEnabler: l, events: Flow<AccessEvent>) {
        accessEnabler.m(ArrayList(resources))

        val event = events
            .filterIsInstance<PreauthorizedResourcesEvent>()
            .first()

        // A null list becomes an empty success, so asking for ["a","b"] and getting a null reply
        // yields [], not a failure.
        resumeSuccess(event.resources?.toList() ?: emptyList())
    }
}
