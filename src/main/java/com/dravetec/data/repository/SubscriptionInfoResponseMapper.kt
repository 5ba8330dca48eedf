/*
 * Turns a Retrofit response for subscription info into a Single of CompilerInfo, used with
 * flatMap. A successful response with data is converted. Missing data, a 404 and other error codes
 * each produce a different error.
 */
package com.dravetec.data.repository

import com.dravetec.core.auth.SubscriptionNotFoundException
import com.dravetec.data.remote.mapping.subscription.SubscriptionInfoMapper
import com.dravetec.data.remote.model.subscription.SubscriptionInfoResponse
import com.dravetec.domain.model.content_compiler.CompilerInfo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import retrofit2.HttpException
import retrofit2.Response

object SubscriptionInfoResponseMapper: Function<Response<SubscriptionInfoResponse>, SingleSource<out CompilerInfo>> {
    override fun apply(response: Response<SubscriptionInfoResponse>): SingleSource<out CompilerInfo> {
        return if (response.isSuccessful) {
            // The non-null asserts re-read the body whose data let has just checked.
            response.body()?.data?.let { entitlement ->
                Single.just(SubscriptionInfoMapper().convert(response.body()!!.data!!))
            } ?: Single.error(Throwable("Response data is null"))
        } else {
            // A 404 yields SubscriptionNotFoundException, and any other failed code is wrapped in
            // an HttpException that carries the response.
            if (response.code() == 404) {
                Single.error(SubscriptionNotFoundException())
            } else Single.error(HttpException(response))
        }
    }
}
