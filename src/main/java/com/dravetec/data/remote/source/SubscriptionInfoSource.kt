/*
 * Fetches subscription info through SubscriptionService, using a GsonApiClient for
 * SubscriptionInfoApi. It differs from the other token-based sources by adding an account-id
 * header interceptor as the third entry in the interceptor list. Authentication failures go to the
 * injected token authenticator, and logging follows the debug flag.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.remote.SubscriptionService
import com.dravetec.data.remote.api.SubscriptionInfoApi
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.AccountIdHeadersInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.model.subscription.SubscriptionInfoResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

/**
 * The interceptors are listed as general headers, then access token, then account id. Any
 * reordering or removal here changes what this client's requests carry.
 */
class SubscriptionInfoSource(
    baseUrl: String,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
    contentAuthenticator: TokenAuthenticator,
    debugEnabled: Boolean,
    accountIdHeadersInterceptor: AccountIdHeadersInterceptor,
) : GsonApiClient<SubscriptionInfoApi>(
    baseUrl = baseUrl,
    headersInterceptors = listOf(
        headersInterceptor,
        accessTokenInterceptor,
        accountIdHeadersInterceptor,
    ),
    authenticator = contentAuthenticator,
    allowLoggingRequests = debugEnabled,
), SubscriptionService {

    override fun getApiClass(): Class<SubscriptionInfoApi> =
        SubscriptionInfoApi::class.java

    /**
     * Takes no arguments; the account scope can only come from the account-id interceptor, and the
     * raw Response is returned so callers can inspect its status.
     */
    override fun fetchSubscriptionInfo(): Single<Response<SubscriptionInfoResponse>> {
        return apiModel.getSubscriptionInfo()
    }
}
