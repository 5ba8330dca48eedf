/*
 * Reads the current subscription state.
 */
package com.dravetec.data.remote.api

import com.dravetec.data.remote.model.subscription.SubscriptionInfoResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET

/** Under the auth base URL. */
interface SubscriptionInfoApi {
    /**
     * The path is relative, so it resolves against the base URL, and the Response wrapper exposes
     * non-2xx statuses.
     */
    @GET("subscription")
    fun getSubscriptionInfo(): Single<Response<SubscriptionInfoResponse>>
}
