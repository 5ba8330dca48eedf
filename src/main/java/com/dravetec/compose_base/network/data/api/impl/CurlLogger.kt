/*
 * Adds an HttpSend interceptor to a Ktor client that logs each outgoing request as a curl command
 * line and then sends the request unchanged. The command is assembled in a fixed order of method,
 * headers, Content-Type, body and URL, joined by single spaces. Only byte-array bodies are
 * printed, so other body types produce no -d argument.
 */
package com.dravetec.compose_base.network.data.api.impl

import com.dravetec.core.utils.Logger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import java.util.Locale

fun HttpClient.installCurlPlugin() {
    plugin(HttpSend).intercept { request ->
        logCommand(request)
        // The log line is written before execute, so a command is logged even when sending then
        // fails.
        execute(request)
    }
}

private fun logCommand(builder: HttpRequestBuilder) {
    val command = buildCurlCommand(builder)
    Logger.logInfo("CurlLogger", command)
}

private fun buildCurlCommand(builder: HttpRequestBuilder): String {
    val components = mutableListOf<String>()

    components += "curl"
    components += buildMethodArgument(builder)
    components += buildHeaderArguments(builder)
    buildContentTypeHeader(builder)?.let(components::add)
    buildDataArgument(builder)?.let(components::add)
    components += buildUrlArgument(builder)

    return components.joinToString(" ")
}

private fun buildMethodArgument(builder: HttpRequestBuilder): String {
    return "-X ${builder.method.value.uppercase(Locale.getDefault())}"
}

private fun buildHeaderArguments(builder: HttpRequestBuilder): List<String> {
    return builder.headers.entries().map { entry ->
        val formattedValues = entry.value.toTypedArray().contentToString()
        "-H \"${entry.key}:${formattedValues}\""
    }
}

private fun buildContentTypeHeader(builder: HttpRequestBuilder): String? {
    return builder.contentType()?.let { contentType ->
        "-H \"Content-Type:${contentType}\""
    }
}

private fun buildUrlArgument(builder: HttpRequestBuilder): String {
    // buildString gives the full URL, query parameters included.
    val url = builder.url.buildString()
    return "\"$url\""
}

private fun buildDataArgument(builder: HttpRequestBuilder): String? {
    // The safe cast yields null for any body that is not ByteArrayContent, which leaves out the -d
    // argument.
    val content = builder.body as? OutgoingContent.ByteArrayContent
    return content?.let {
        val bodyText = it.bytes().decodeToString()
        "-d '$bodyText'"
    }
}
