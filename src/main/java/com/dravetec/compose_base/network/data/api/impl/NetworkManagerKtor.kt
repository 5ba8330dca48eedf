/*
 * Sends HTTP requests through one shared Ktor CIO client and turns every outcome into a
 * NetworkResult of raw bytes. fetch calls executeRequest, which builds the request from a
 * RequestConfig and derives the HTTP method and body from its RequestBody kind. handleResponse
 * then sorts the response by status code. Exceptions raised anywhere on that path are caught in
 * fetch, where timeout and unresolved-host failures become an HttpException2 with status 503. The
 * client is built on first access of the object and reused by all calls.
 */
package com.dravetec.compose_base.network.data.api.impl

import android.util.Log
import com.dravetec.compose_base.network.data.api.NetworkApi
import com.dravetec.compose_base.network.data.models.NetworkResult
import com.dravetec.compose_base.network.data.models.RequestBody
import com.dravetec.compose_base.network.data.models.RequestConfig
import com.dravetec.core.exceptions.HttpException2
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.client.plugins.timeout
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.client.utils.EmptyContent
import io.ktor.http.content.OutgoingContent
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import io.ktor.util.reflect.typeInfo
import io.ktor.util.toMap
import kotlinx.serialization.json.Json
import java.nio.channels.UnresolvedAddressException

/**
 * Performs network requests with a Ktor client using the CIO engine.
 *
 * [makeRequest] builds and executes the request described by a [RequestConfig] (URL, timeout, method,
 * query parameters, headers and body) and returns a [NetworkResult]: a success result with the raw
 * response bytes and headers for successful status codes, or an error result otherwise.
 * Timeouts and unresolved hosts are reported as [HttpException2] errors.
 */
object NetworkManagerKtor : NetworkApi {
    private val ktorClient = HttpClient(CIO) {
        // This lets handleResponse, rather than the catch in fetch, see 4xx and 5xx statuses.
        expectSuccess = false // Non-2xx responses are returned instead of thrown

        install(ContentNegotiation) {
            register(
                ContentType.Application.Json,
                KotlinxSerializationConverter(
                    Json {
                        // Decoding skips JSON keys the model lacks and accepts lenient input such
                        // as unquoted strings. With explicitNulls off, null properties are omitted
                        // when encoding and absent nullable fields decode as null.
                        ignoreUnknownKeys = true
                        isLenient = true
                        explicitNulls = false
                    },
                ),
            )
        }

        // The timeout block in executeRequest sets its per-request limit through this plugin, so
        // it must stay installed.
        install(HttpTimeout)

        install(Logging) {
            logger = object : Logger {
                override fun log(message: String) {
                    Log.v("Logger Ktor =>", message)
                }
            }
            // With level NONE nothing reaches the Log.v logger above; raise the level to see
            // request traces.
            level = LogLevel.NONE
        }

        install(ResponseObserver) {
            onResponse { }
        }
    }.also { it.installCurlPlugin() }

    override suspend fun fetch(request: RequestConfig): NetworkResult<ByteArray> {
        return try {
            val response: HttpResponse = executeRequest(request)
            handleResponse(response)
        } catch (e: Throwable) {
            // Known connectivity failures are reported as HttpException2, anything else as is
            val networkException = e.toNetworkException()
            // For example, a socket timeout yields the HttpException2 with code "503". Any other
            // failure keeps its original throwable and gets an empty code. Headers are empty here
            // because no response was received.
            NetworkResult.ErrorResult(
                networkException ?: e,
                networkException?.code?.toString() ?: "",
                emptyMap(),
            )
        }
    }

    // Function to execute the request
    private suspend fun executeRequest(config: RequestConfig): HttpResponse {
        val httpRequest = HttpRequestBuilder().apply {
            url(config.url)
            // timeoutMillis bounds the whole request, from sending until the response is complete.
            timeout { requestTimeoutMillis = config.timeoutMillis }
            // The method comes from the body kind, not from a separate config field; see
            // toHttpMethod.
            method = config.method.toHttpMethod()

            // Add query parameters
            config.queryParameters.forEach { (key, value) ->
                parameter(key, value)
            }

            // Add headers
            headers {
                // Each header is appended, so a repeated key sends several values instead of
                // replacing earlier ones.
                config.headers.forEach { (key, value) ->
                    append(key, value)
                }
            }

            // Add request body
            config.method.applyBody(this)
        }

        // Runs on the shared client, so its content negotiation, timeout and logging plugins apply
        // to this request.
        return HttpStatement(httpRequest, ktorClient).execute()
    }

    // Function to handle the response
    private suspend fun handleResponse(response: HttpResponse): NetworkResult<ByteArray> {
        // Only 200, 201 and 204 count as success; for example, 202 Accepted or 304 falls into the
        // error branch.
        return when (response.status) {
            HttpStatusCode.OK, HttpStatusCode.Created, HttpStatusCode.NoContent -> {
                // A 204 response yields an empty byte array here.
                val responseBody = response.body<ByteArray>()
                NetworkResult.SuccessResult(
                    responseBody,
                    response.status.value.toString(),
                    response.headers.toMap(),
                )
            }
            else -> {
                // For a 404 this gives HttpException2(404, "Not Found", body text) with code
                // "404", so callers keep the server's error text and headers.
                NetworkResult.ErrorResult(
                    HttpException2(
                        response.status.value,
                        response.status.description,
                        response.bodyAsText(),
                    ),
                    response.status.value.toString(),
                    response.headers.toMap(),
                )
            }
        }
    }

    // Helper function to apply the body to the request builder
    @OptIn(io.ktor.util.InternalAPI::class)
    private fun RequestBody.applyBody(builder: HttpRequestBuilder) {
        when (this) {
            is RequestBody.ValueBody<*> -> when (val v = value) {
                // A null value still sends POST, but with EmptyContent, so no body bytes go out.
                null -> builder.apply {
                    setBody(EmptyContent)
                    bodyType = typeInfo<Any?>()
                }
                is OutgoingContent -> builder.apply {
                    // OutgoingContent is already wire-ready content, so no type info is attached
                    // and it is sent as is.
                    setBody(v)
                    bodyType = null
                }
                else -> builder.apply {
                    // Other values carry type info so ContentNegotiation can convert them.
                    setBody(v)
                    bodyType = typeInfo<Any?>()
                }
            }
            is RequestBody.MutableBody<*> -> when (val v = value) {
                // These are the same three cases as ValueBody; only the method chosen in
                // toHttpMethod differs, which here is PUT.
                null -> builder.apply {
                    setBody(EmptyContent)
                    bodyType = typeInfo<Any?>()
                }
                is OutgoingContent -> builder.apply {
                    setBody(v)
                    bodyType = null
                }
                else -> builder.apply {
                    setBody(v)
                    bodyType = typeInfo<Any?>()
                }
            }
            // EmptyBody leaves the builder's default empty content, which matches the GET that
            // toHttpMethod picks.
            RequestBody.EmptyBody -> {
                // Do nothing; no body
            }
        }
    }

    // Helper function to map RequestBody to HttpMethod
    private fun RequestBody.toHttpMethod(): HttpMethod {
        // ValueBody maps to POST, MutableBody to PUT and EmptyBody to GET. The when has no else
        // branch, so a new RequestBody kind needs a branch here and in applyBody.
        return when (this) {
            is RequestBody.ValueBody<*> -> HttpMethod.Post
            is RequestBody.MutableBody<*> -> HttpMethod.Put
            RequestBody.EmptyBody -> HttpMethod.Get
        }
    }

    // Maps timeout and unresolved-address failures to an HttpException2 with Service Unavailable status
    private fun Throwable.toNetworkException(): HttpException2? {
        // Only these four exception types are mapped; any other returns null, so fetch passes it
        // through unchanged. The original message, or "" when it is absent, becomes the exception
        // body.
        return when (this) {
            is HttpRequestTimeoutException, is UnresolvedAddressException,
            is ConnectTimeoutException, is SocketTimeoutException,
            -> HttpException2(
                HttpStatusCode.ServiceUnavailable.value,
                HttpStatusCode.ServiceUnavailable.description,
                this.message ?: "",
                this as Exception,
            )
            else -> null
        }
    }
}
