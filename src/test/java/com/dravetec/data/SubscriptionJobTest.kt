/*
 * Checks that the subscription result depends on the MVPD carried in the user's token. Each call
 * to subscription starts a fresh data Koin whose SubscriptionService uses the stub's auth URL and
 * a token made for the given MVPD. For that reason the test must stop Koin between the two calls.
 */
package com.dravetec.data

import com.dravetec.core.auth.SubscriptionNotFoundException
import com.dravetec.data.remote.SubscriptionService
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.AccountIdHeadersInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.source.SubscriptionInfoSource
import com.dravetec.data.repository.SubscriptionRepositoryImpl
import com.dravetec.domain.usecase.subscription.GetSubscriptionUseCase
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SubscriptionJobTest {
    private val server = StubServer.start()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopDataKoin()
        server.stop()
    }

    private fun subscription(mvpd: String): GetSubscriptionUseCase {
        val config = stubRemoteConfig(server, context)
        // The stub makes the token for this MVPD id, which is the only input that differs between
        // the two cases.
        val token = stubUserToken(server, mvpd)
        startDataKoin(module {
            single { testLocalConfig(server.configUrl()) }
            single<com.dravetec.core.m15.auth.M15Auth> { TestAuth(token) }
            single<SubscriptionService> {
                SubscriptionInfoSource(config.endpoints.authUrl!!, HeadersInterceptor(), AccessTokenInterceptor(),
                    TokenAuthenticator(), false, AccountIdHeadersInterceptor())
            }
        })
        // The repository receives only the context; the service and the token are set up in the
        // Koin graph started above.
        return GetSubscriptionUseCase(SubscriptionRepositoryImpl(context))
    }

    @Test
    fun subscriberGetsTheActiveTierAndOthersGetNotFound() {
        assertTrue(subscription("cablco").execute(null).blockingGet().isActive)
        stopDataKoin()
        // test().await() waits for the Single to end before the error type is checked, so a late
        // error is not missed.
        subscription("fiberco").execute(null).test().await().assertError(SubscriptionNotFoundException::class.java)
    }
}
