/*
 * Declares one call that emits the subscription info wrapped in a Retrofit Response, so callers
 * can see the HTTP status as well as the body.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.subscription.SubscriptionInfoResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

public interface SubscriptionService {

    /**
     * Retrieves subscription info.
     */
    Single<Response<SubscriptionInfoResponse>> fetchSubscriptionInfo();
}
