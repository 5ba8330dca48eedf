package com.dravetec.stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class StubServerTest {
    private val server = StubServer.start()

    private class Response(val code: Int, val body: String, private val headers: Map<String?, List<String>>) {
        fun header(name: String) = headers.entries.firstOrNull { it.key.equals(name, true) }?.value?.first()
        fun json(): JsonObject = JsonParser.parseString(body).asJsonObject
    }

    @After
    fun tearDown() = server.stop()

    private fun call(path: String, method: String = "GET", body: String? = null, vararg headers: Pair<String, String>): Response {
        val url = if (path.startsWith("http")) path else server.baseUrl + path
        val con = URL(url).openConnection() as HttpURLConnection
        con.requestMethod = method
        headers.forEach { con.setRequestProperty(it.first, it.second) }
        if (body != null) con.apply { doOutput = true; outputStream.use { it.write(body.toByteArray()) } }
        val text = (if (con.responseCode < 400) con.inputStream else con.errorStream)?.use { it.readBytes().decodeToString() }.orEmpty()
        return Response(con.responseCode, text, con.headerFields)
    }

    private fun token(op: String, vararg headers: Pair<String, String>) =
        call("auth/v1/$op", "POST", "{}", *headers).json()["data"].asJsonObject

    private fun claims(jwt: String) = JsonParser.parseString(String(Base64.getUrlDecoder().decode(jwt.split(".")[1]))).asJsonObject

    private fun bearer(t: JsonObject, key: String = "accessToken") = "Authorization" to "Bearer ${t[key].asString}"

    @Test
    fun configNamesTheServerAndPagesFollowDeviceAndNetwork() {
        val endpoints = call(server.configUrl("qa", "demo")).json()["config"].asJsonObject["endpoints"].asJsonObject
        val home = endpoints["baseUrl"].asString + "dravetec/demo/home"
        assertTrue(home.startsWith(server.baseUrl))

        fun types(device: String) = call("$home?device=$device").json().toString()
        assertFalse(types("mobile").contains("promo_hero"))
        assertTrue(types("tablet").contains("promo_hero"))
        assertTrue(types("mobile").contains("Night Signals"))
        assertFalse(types("mobile").contains("Hidden Shores"))
        // a bbca show is no page on the demo network
        assertEquals(404, call(endpoints["baseUrl"].asString + "dravetec/demo/show/1001").code)
        assertEquals(404, call("config/staging/demo/app-config.json").code)
    }

    @Test
    fun tokensCarryEntitlementsAndGatePlayback() {
        val unauth = token("unauth", "X-AMCN-DEVICE-ID" to "dev-1")
        assertEquals("unauth", claims(unauth["accessToken"].asString)["entitlements"].asString)
        val locked = "playback/v1/video/v2-1001-e2"
        assertEquals(403, call(locked, "POST", "{}", bearer(unauth)).code)

        val mvpd = token("mvpd-auth", bearer(unauth), "X-AMCN-MVPD" to "cablco", "X-AMCN-ADOBE-ID" to "adobe-7")
        val access = claims(mvpd["accessToken"].asString)
        assertEquals("cablco", access["mvpd"].asString)
        assertTrue(access["exp"].asLong > System.currentTimeMillis() / 1000)
        call(locked, "POST", "{}", bearer(mvpd)).let {
            assertEquals(200, it.code)
            assertTrue(it.header("X-Amcn-Bc-Jwt")!!.split(".").size == 3)
        }
        // a refresh token is no access token, and a tampered token is refused
        assertEquals(401, call(locked, "POST", "{}", bearer(mvpd, "refreshToken")).code)
        assertEquals(401, call(locked, "POST", "{}", "Authorization" to "Bearer ${mvpd["accessToken"].asString}x").code)
        val refreshed = token("refresh", bearer(mvpd, "refreshToken"))
        assertEquals("mvpd-auth,ob-sub-amcplus", claims(refreshed["accessToken"].asString)["entitlements"].asString)
        assertEquals("unauth", claims(token("logout", bearer(mvpd, "refreshToken"))["accessToken"].asString)["auth_type"].asString)
    }

    @Test
    fun watchListChangesPerUser() {
        val a = token("unauth", "X-AMCN-DEVICE-ID" to "dev-a")
        val b = token("unauth", "X-AMCN-DEVICE-ID" to "dev-b")
        call("watchlist/v1/items", "POST", """{"nid":"1002"}""", bearer(a))
        call("watchlist/v1/items", "POST", """{"nid":"1001-e1"}""", bearer(a))
        val items = call("watchlist/v1/items", "GET", null, bearer(a)).json()["items"].asJsonArray
        assertEquals(listOf("1001-e1", "1002"), items.map { it.asJsonObject["nid"].asString })
        assertEquals("show", items[1].asJsonObject["type"].asString)
        assertEquals(0, call("watchlist/v1/items", "GET", null, bearer(b)).json()["items"].asJsonArray.size())

        val left = call("watchlist/v1/items/1002", "DELETE", null, bearer(a)).json()["items"].asJsonArray
        assertEquals(listOf("1001-e1"), left.map { it.asJsonObject["nid"].asString })
        assertEquals(404, call("watchlist/v1/items", "POST", """{"nid":"nope"}""", bearer(a)).code)
        assertEquals(401, call("watchlist/v1/items").code)
    }
}
