/*
 * Builds a Retrofit service proxy for T while the object is being constructed. createApiModel
 * builds an OkHttpClient from the constructor flags, wraps it in Retrofit with the subclass's
 * converter and an RxJava 3 call adapter, and has Retrofit implement the interface from
 * getApiClass. Subclasses supply the converter and the interface class, and may change the cache
 * and the log level.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.core.utils.Logger
import com.dravetec.data.remote.interceptors.CacheControlInterceptor
import com.dravetec.data.remote.interceptors.RequestInterceptor
import com.dravetec.data.remote.listeners.HttpEventListener
import com.moczul.ok2curl.CurlInterceptor
import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit

abstract class BaseApiClient<T> @JvmOverloads constructor(
    private val baseUrl: String,
    private val headersInterceptors: List<Interceptor>? = null,
    private val authenticator: Authenticator? = null,
    private val allowLoggingRequests: Boolean = false,
    private val isCacheEnabled: Boolean = false,
    private val context: Context? = null,
) {

    private val readTimeout = 30 // seconds
    private val connectTimeout = 15 // seconds

    /**
     * Set during base construction, so overrides of getApiClass, createConverterFactory,
     * createCache and getLogLevel run before any subclass property is initialised and must not
     * read one.
     */
    val apiModel: T = createApiModel()

    private fun createApiModel(): T {
        return createRetrofit().create(getApiClass())
    }

    private fun createCacheInterceptor(): Interceptor {
        return CacheControlInterceptor()
    }

    private fun createOkHttpClient(): OkHttpClient {
        // Failed connections are not retried, reads wait up to 30 seconds and connects up to 15,
        // and the pool keeps zero idle connections for one nanosecond, so connections are not
        // reused between calls.
        val okHttpClientBuilder = OkHttpClient()
            .newBuilder()
            .retryOnConnectionFailure(false)
            .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
            .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
            .eventListener(HttpEventListener())

        // The disk cache and the CacheControlInterceptor are added together; if createCache
        // returned null, the interceptor is still added but the client has no cache.
        if (isCacheEnabled) {
            okHttpClientBuilder.cache(createCache())
            okHttpClientBuilder.addInterceptor(createCacheInterceptor())
        }

        if (allowLoggingRequests) {
            okHttpClientBuilder.addNetworkInterceptor(createOkHttpLoggingInterceptor())
        }

        headersInterceptors?.let {
            for (interceptor in it) {
                okHttpClientBuilder.addInterceptor(interceptor)
            }
        }

        authenticator?.let { okHttpClientBuilder.authenticator(it) }

        if (allowLoggingRequests) {
            okHttpClientBuilder.addInterceptor(CurlInterceptor(OkHttpLogger()))
        }

        // Added last among the network interceptors, so the body logger added earlier sees each
        // request before RequestInterceptor handles it.
        okHttpClientBuilder.addNetworkInterceptor(RequestInterceptor())

        return okHttpClientBuilder.build()
    }

    private fun createOkHttpLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor()
            .setLevel(getLogLevel())
    }

    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(createOkHttpClient())
            .addConverterFactory(createConverterFactory())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    open fun createCache(): Cache? {
        return try {
            // The size is 1024 * 1024 * 1000 = 1,048,576,000 bytes, computed in Long. Any
            // exception is logged and becomes null.
            Cache(File(context?.cacheDir, CACHE_FILE_NAME), 1024 * 1024 * 1000.toLong())
        } catch (ex: Exception) {
            Logger.logErrorWithThrowable(BaseApiClient::class.java.simpleName, "Failed creating cache", ex)
            null
        }
    }

    abstract fun createConverterFactory(): Converter.Factory

    abstract fun getApiClass(): Class<T>

    /**
     * Only consulted when logging is allowed, so by default this yields BODY.
     */
    open fun getLogLevel(): HttpLoggingInterceptor.Level {
        return if (allowLoggingRequests) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    companion object {
        private const val CACHE_FILE_NAME = "responses"
    }
}
