package com.dravetec.auth

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.atomic.AtomicInteger

/**
 * Test-local account server: tokens, MVPD list and the sign-in SDK stand-in's endpoints.
 * Tokens from mvpd-auth live [mvpdAccessSeconds], others an hour; the refresh endpoint counts its calls.
 */
class AuthTestServer(private val mvpdAccessSeconds: Long) {
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    val baseUrl get() = "http://localhost:${server.address.port}/"
    val refreshCalls = AtomicInteger()
    private var signedInMvpd: String? = null

    fun start() = apply {
        server.createContext("/") { handle(it) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun jwt(claims: String) =
        listOf("""{"alg":"none"}""", claims).joinToString(".", postfix = ".") {
            Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray())
        }

    private fun token(entitlements: String, authType: String, mvpd: String? = null, seconds: Long = 3600): String {
        val now = System.currentTimeMillis() / 1000
        val mvpdClaim = mvpd?.let { ""","mvpd":"$it"""" } ?: ""
        val access = jwt("""{"entitlements":"$entitlements","exp":${now + seconds},"auth_type":"$authType"$mvpdClaim}""")
        val refresh = jwt("""{"entitlements":"$entitlements","exp":${now + 86400},"auth_type":"$authType"$mvpdClaim}""")
        return """{"success":true,"status":200,"data":{"accessToken":"$access","tokenType":"bearer","refreshToken":"$refresh","cacheHash":"c1","userCacheHash":"u1"}}"""
    }

    private fun claimsOf(authorization: String?): String =
        String(Base64.getUrlDecoder().decode(authorization!!.substringAfter(' ').split(".")[1]))

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val auth = exchange.requestHeaders.getFirst("Authorization")
        val (code, body) = when (path) {
            "/auth/v1/unauth", "/auth/v1/logout" -> 200 to token("unauth", "unauth")
            "/auth/v1/refresh" -> {
                refreshCalls.incrementAndGet()
                val mvpd = Regex("\"mvpd\":\"(\\w+)\"").find(claimsOf(auth))?.groupValues?.get(1)
                200 to if (mvpd == null) token("unauth", "unauth") else token("mvpd-auth", "mvpd-auth", mvpd)
            }
            "/auth/v1/mvpd-auth" -> 200 to token("mvpd-auth", "mvpd-auth", exchange.requestHeaders.getFirst("X-AMCN-MVPD"), mvpdAccessSeconds)
            "/mvpd/list" -> 200 to """{"success":true,"data":[{"id":"${query["id"]}","displayName":"Cable Co","logos":{"logo":{"smallUrl":"${baseUrl}logo.png"}},"links":{}}]}"""
            "/adobe-pass/login/complete" -> {
                signedInMvpd = query["mvpd"]
                200 to """{"ok":true}"""
            }
            "/adobe-pass/session" -> 200 to (signedInMvpd?.let {
                """{"authenticated":true,"mvpd":"$it","userID":"user-$it","upstreamUserID":null,"hba_status":"false"}"""
            } ?: """{"authenticated":false}""")
            "/adobe-pass/preauthorize" -> 200 to """{"resources":[${if (signedInMvpd != null) "\"${query["resources"]}\"" else ""}]}"""
            "/adobe-pass/authorize" ->
                if (signedInMvpd != null) 200 to """{"token":"media-${query["resource"]!!.length}"}""" else 403 to """{"error":"User Not Authorized Error"}"""
            "/adobe-pass/logout" -> {
                signedInMvpd = null
                200 to """{"ok":true}"""
            }
            else -> 404 to "{}"
        }
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
