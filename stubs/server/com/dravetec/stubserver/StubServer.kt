// Stand-in for the app's servers (config, styles, messages, content compiler and EPG, geolocation,
// MVPD list, accounts and tokens, the sign-in SDK's provider sessions, subscription, playback, player concurrency, watch list, bookmarks,
// thumbnails, catalog): one local HTTP server on the JDK's com.sun.net.httpserver. Every answer is
// computed from StubData and the per-user StubState; the endpoints are listed in the README.
package com.dravetec.stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class StubServer private constructor(private val http: HttpServer) {
    val port get() = http.address.port
    val baseUrl get() = "http://localhost:$port/"
    fun configUrl(env: String = "prod", network: String = "bbca") = "${baseUrl}config/$env/$network/app-config.json"
    fun stop() = http.stop(0)

    private val jwt = Jwt(System.getProperty("stub.jwt.secret") ?: UUID.randomUUID().toString())
    private val state = StubState()
    private val accessTtl = System.getProperty("stub.token.ttl")?.toLong() ?: 3600L
    private val started = System.currentTimeMillis()
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    private class Call(val ex: HttpExchange, val base: String, val path: List<String>, val query: Map<String, String>, val body: String) {
        val method: String get() = ex.requestMethod
        fun header(name: String): String? = ex.requestHeaders.getFirst(name)?.takeIf { it.isNotBlank() }
        fun bearer(name: String = "Authorization") = header(name)?.substringAfter(' ', header(name)!!)
        fun json(): JsonObject? = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
    }

    /** A field's value, null when it is missing or JSON null (the bookmark client sends nulls). */
    private fun JsonObject.value(key: String) = get(key)?.takeUnless { it.isJsonNull }

    private class Answer(val code: Int, val body: Any?, val headers: Map<String, String> = emptyMap(), val type: String = "application/json")

    private fun fail(code: Int, msg: String) = Answer(code, mapOf("success" to false, "status" to code, "msg" to msg))

    private fun handle(ex: HttpExchange) {
        val answer = runCatching {
            val uri = ex.requestURI
            // ContentCompilerProxyApi names the page in a mock "Prefer: code=200, example=<path>" header.
            val example = ex.requestHeaders.getFirst("Prefer")?.substringAfter("example=", "")?.takeIf { it.startsWith("/") }
            val raw = example?.let { "/content-compiler$it" } ?: uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
            // A page path may carry its own query encoded into the path ("home%3Fdevice=tablet").
            val decoded = URLDecoder.decode(raw.substringBefore('?'), "UTF-8")
            val path = decoded.substringBefore('?').split('/').filter { it.isNotEmpty() }
            // A page's own query ("home?ids=1") comes before the one the app appends ("?device=mobile").
            val query = (decoded.substringAfter('?', "").split('&') + raw.substringAfter('?', "").split('&', '?')
                .map { URLDecoder.decode(it, "UTF-8") }).filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
            val host = ex.requestHeaders.getFirst("Host") ?: "localhost:$port"
            route(Call(ex, "http://$host/", path, query, ex.requestBody.readBytes().decodeToString()))
        }.getOrElse { fail(500, it.toString()) }
        val bytes = when (val b = answer.body) {
            null -> ByteArray(0)
            is ByteArray -> b
            is String -> b.toByteArray()
            else -> gson.toJson(b).toByteArray()
        }
        answer.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.add("Content-Type", answer.type)
        ex.sendResponseHeaders(answer.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    private fun route(c: Call): Answer {
        val p = c.path
        // Two routes below answer differently from the services they imitate: the geolocation
        // answer takes its country from the X-Stub-Country header, then the stub.country property,
        // then "US", never from the caller's network address as a geolocation service would; the
        // legal pages hold only a heading with the page's name and no legal text.
        return when (p.firstOrNull()) {
            "config" -> if (p.getOrNull(1) == "switcher.json") Answer(200, switcher(c.base)) else config(c, p.getOrNull(1), p.getOrNull(2))
            "styles" -> StubData.networks[p.getOrNull(1)]?.let { Answer(200, styles(p[1])) } ?: fail(404, "no styles")
            "messages" -> StubData.networks[p.getOrNull(1)]?.let { Answer(200, messages(it)) } ?: fail(404, "no messages")
            "content-compiler" -> content(c, p.drop(4))
            "geo" -> Answer(200, mapOf("success" to true, "data" to mapOf("geolocation" to
                (c.header("X-Stub-Country") ?: System.getProperty("stub.country") ?: "US"))))
            "mvpd" -> mvpdList(c)
            "auth" -> auth(c, p.getOrNull(2))
            "adobe-pass" -> adobePass(c, p.getOrNull(1), p.getOrNull(2))
            "playback" -> playback(c, p.getOrNull(3))
            "bc" -> concurrency(c, p.getOrNull(4), p.getOrNull(6))
            "watchlist" -> watchList(c, p.getOrNull(3))
            "bookmarks" -> bookmarks(c, p.drop(2))
            "thumbnails" -> thumbnails(p.getOrNull(1).orEmpty())
            "catalog" -> catalog(c, p.getOrNull(1) ?: "free")
            "images" -> Answer(200, image(p.getOrNull(1).orEmpty()), type = "image/png")
            // The web pages the app shows in its browser (privacy, CCPA choices).
            "legal" -> Answer(200, "<html><body><h1>${p.getOrNull(1)}</h1></body></html>", type = "text/html")
            else -> fail(404, "no such endpoint")
        }
    }

    // ---- config ----
    private fun endpoints(b: String, tenant: String, network: String): Map<String, String> {
        val content = "${b}content-compiler/api/v1/content/"
        return mapOf(
            "baseUrl" to content, "compilerUrl" to content, "manifestUrl" to content, "userManifestUrl" to content,
            "epgBaseUrl" to "$content$tenant/$network/", "stylingUrl" to "${b}styles/$network/styles.json",
            "localizationUrl" to "${b}messages/$network/messages.json", "authUrl" to "${b}auth/v1/",
            "accountIdUrl" to "${b}auth/v1/", "mvpdUrl" to "${b}mvpd/v2/public/mvpd/mvpd",
            "geolocationUrl" to "${b}geo/location/", "geoLocationUrl" to "${b}geo/location/",
            "bookmarksUrl" to "${b}bookmarks/v1/", "bookmarksAddBaseUrl" to "${b}bookmarks/v1/",
            "watchListUrl" to "${b}watchlist/v1/items", "myStuffUrl" to "${b}watchlist/v1/items",
            "catalogUrl" to "${b}catalog/", "switcherConfigUrl" to "${b}config/switcher.json",
            "playbackUrl" to "${b}playback/v1/video/", "concurrencyUrl" to "${b}bc/api/v1/accounts/",
            "thumbnailsUrl" to "${b}thumbnails/", "webSiteUrl" to "${b}site/$network")
    }

    private fun config(c: Call, env: String?, network: String?): Answer {
        val name = StubData.networks[network]
        if (env !in StubData.environments || name == null) return fail(404, "no config for $env/$network")
        val tenant = c.header("X-AMCN-TENANT") ?: c.query["tenant"] ?: "dravetec"
        fun entry(type: String, endpoint: String) = mapOf("navigation" to mapOf("microAppType" to type, "request" to mapOf("endpoint" to endpoint)))
        return Answer(200, mapOf("config" to mapOf(
            "configVersion" to if (env == "qa") 2 else 1, "applicationType" to "mobile", "environment" to env,
            "channel" to mapOf("fullName" to name, "alias" to network, "serviceID" to "svc-$network", "serviceGroupID" to "grp-$network",
                "networkBranding" to mapOf("logo" to "${c.base}images/logo-$network.png")),
            "endpoints" to endpoints(c.base, tenant, network!!),
            "entryPoint" to entry("navigation", "navigation"), "unAuthEntryPoint" to entry("navigation", "navigation"),
            "loginEntryPoint" to entry("auth", "type/mvpd"), "settingsPoint" to entry("settings", "settings"),
            "keys" to mapOf("bcAccountId" to "acct-$network", "bcPlayerId" to "player-$network",
                "chromeCastReceiverAppId" to "CAFE$env", "concurrency_monitoring" to mapOf("android" to "hb-$network")),
            "bookmarksHeader" to mapOf("apiKey" to "bm-$network"), "catalogConfig" to mapOf("url" to "${c.base}catalog/free"),
            "ccpaJsURL" to "${c.base}legal/ccpa", "availableCountries" to listOf("US"), "allowedCountries" to listOf("US"), "authEntitlement" to "mvpd-auth",
            "constants" to mapOf("cache" to mapOf("responseCacheMaxAge" to 60, "responseCacheMaxStale" to 3600, "responseCacheOnlineMaxAge" to 60)),
            "featureFlags" to mapOf("allowAps" to false, "isOfflinePlaybackAllowed" to (env == "qa"), "isBcConcurrencyAllowed" to true),
            "bookmarksReadInterval" to 30, "bookmarksUpdateInterval" to 10, "bookmarksInitialSaveThreshold" to 5,
            "watchlistReadInterval" to 30, "maxStoredContinueWatching" to 20, "maxShownContinueWatching" to 10,
            "screenContentRefreshIntervalSeconds" to 300, "envSwitcherPassword" to if (env == "qa") "qa" else null,
            "continueWatchingAllowedTypes" to listOf("episode"), "minAcceptableAppVersionAndroid" to System.getProperty("stub.min.version"))))
    }

    private fun switcher(b: String) = mapOf("applicationNetworks" to StubData.networks.map { (net, name) ->
        mapOf("name" to name, "alias" to net, "configUrls" to StubData.environments.map { env ->
            mapOf("configTitle" to env.uppercase(), "configUrl" to "${b}config/$env/$net/app-config.json", "alias" to env, "default" to (env == "prod"))
        })
    })

    private fun styles(network: String): Map<String, Any?> {
        val accent = if (network == "bbca") "#1E88E5" else "#E53935"
        fun color(hex: String) = mapOf("hex" to hex)
        fun state(background: String) = mapOf("background" to mapOf("color" to color(background)), "cornerRadius" to 8, "text" to "body")
        // The component tags the screens style their texts by: a list's title and subtitle, its cards' titles
        // (a list without a tag gives its poster cards "poster_card"), the CTA's texts and button, the screens' title fonts,
        // the category picker's heading and choices, the auth screen's details.
        val list = mapOf("title" to "title", "subtitle" to "body", "title1" to "body", "title2" to "body", "value" to "body")
        return mapOf(
            "fontStyles" to listOf("title" to 20, "body" to 14).map { (n, size) -> mapOf("styleName" to n, "lineHeight" to size + 4,
                "font" to mapOf("name" to "sans-serif", "size" to size), "fontColor" to color("#FFFFFF"), "maxLines" to 2) },
            // The text-action pair shows its chosen button darker.
            "selectorStyles" to mapOf("button" to mapOf("normalState" to state(accent), "pressedState" to state("#202020")),
                "text_action_buttons" to mapOf("normalState" to state(accent), "pressedState" to state("#202020"), "activeState" to state("#0D47A1"))),
            "components" to listOf("poster_card", "table_list", "collection_list", "mvpd_preferred", "mvpd_all").associateWith { list } + mapOf(
                "button" to mapOf("style" to "button", "fontStyle" to "body"), "top_bar" to mapOf("action_button_key" to "button"),
                "cta" to mapOf("title" to "title", "subtitle" to "body", "text" to "body", "button" to "button"),
                "category" to mapOf("font_name" to "title"), "genre" to mapOf("font_name" to "title"), "home" to mapOf("font_name" to "title"),
                "category_picker" to mapOf("title" to "title", "item" to "body"),
                "mvpd_details" to mapOf("title" to "title") + listOf("subtitle", "description", "rating", "caption").associateWith { "body" },
                "text_action_texts" to mapOf("text_action_title" to "title", "text_action_texts" to "body")),
            "screenStyles" to mapOf("default" to mapOf("background" to color("#101010"), "title" to "title", "subtitle" to "body")),
            "dimensions" to mapOf("posterCard" to mapOf("width" to 120, "height" to 180)),
            "effects" to mapOf("focus" to mapOf("color" to color(accent), "backgroundColor" to color("#202020"))))
    }

    private fun messages(name: String) = mapOf("messages" to mapOf("welcome" to "Welcome to $name", "can_not_load_video_error" to "This video can't be played"),
        "errors" to listOf(mapOf("code" to 101, "heading" to "Not available", "message" to "$name is not available in your area")))

    // ---- content compiler and EPG: /content-compiler/api/v1/content/{tenant}/{network}/{page...} ----
    private fun content(c: Call, p: List<String>): Answer {
        if (p.size < 3) return fail(404, "no page")
        val network = p[1]
        if (network !in StubData.networks) return fail(404, "unknown network $network")
        val device = c.query["device"] ?: c.header("X-AMCN-DEVICE") ?: "mobile"
        val user = jwt.verify(c.bearer())?.get("sub")
        val ctx = Ctx(c.base, p[0], network, device, user)
        // A deep link asks for its page as "path/<page>"; that page's request names its own url, which the app opens.
        val path = p.drop(2).joinToString("/").removePrefix("path/")
        val page = StubData.page(ctx, path, c.query, state)
            ?: return if (p[2] in setOf("watchlist", "continue-watching")) fail(401, "sign-in needed") else fail(404, "no page ${p.drop(2)}")
        return Answer(200, mapOf("data" to if (p[2] == "path") page + ("request" to mapOf("endpoint" to path)) else page))
    }

    // ---- MVPD list ----
    private fun mvpdList(c: Call): Answer {
        if (c.query["device"] == null) return fail(400, "device missing")
        val list = StubData.mvpds.filter { m -> c.query["id"]?.let { it == m.id } ?: true }
            .filter { m -> c.query["network"]?.let { it == "bbca" || m.id == "cablco" } ?: true }
            .map { m -> mapOf("id" to m.id, "displayName" to m.name, "hasConcurrency" to (m.id == "cablco"), "isPreferred" to m.preferred,
                "logos" to mapOf("logo" to mapOf("primaryUrl" to "${c.base}images/mvpd-${m.id}.png", "secondaryUrl" to null,
                    "smallUrl" to "${c.base}images/mvpd-${m.id}-small.png", "fallbackUrl" to null)),
                "links" to mapOf("backActionUrl" to "${c.base}mvpd/back/${m.id}")) }
        return Answer(200, mapOf("success" to list.isNotEmpty(), "msg" to if (list.isEmpty()) "no provider" else "", "data" to list))
    }

    // ---- accounts and tokens: /auth/v1/{unauth|refresh|mvpd-auth|logout|subscription} ----
    private fun hash(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).take(8).joinToString("") { "%02x".format(it) }

    private fun tokens(sub: String, device: String, entitlements: List<String>, authType: String, mvpd: String? = null): Answer {
        val ents = entitlements.joinToString(",")
        val claims = mapOf("sub" to sub, "device" to device, "entitlements" to ents, "auth_type" to authType, "jti" to UUID.randomUUID().toString())
        val access = jwt.sign(claims + mapOf("typ" to "access", "feature_flags" to "", "mvpd" to mvpd), accessTtl)
        val refresh = jwt.sign(claims + mapOf("typ" to "refresh", "mvpd" to mvpd), 30 * 24 * 3600L)
        return Answer(200, mapOf("success" to true, "status" to 200, "data" to mapOf("accessToken" to access, "tokenType" to "bearer",
            "refreshToken" to refresh, "cacheHash" to hash(ents), "userCacheHash" to hash(sub))))
    }

    private fun unauth(device: String) = tokens("device:$device", device, listOf("unauth"), "unauth")

    private fun auth(c: Call, op: String?): Answer {
        val device = c.header("X-AMCN-DEVICE-ID") ?: UUID.randomUUID().toString()
        return when (op) {
            "unauth" -> unauth(device)
            "refresh", "logout" -> {
                val claims = jwt.verify(c.bearer())?.takeIf { it["typ"] == "refresh" } ?: return fail(401, "invalid refresh token")
                if (op == "logout") unauth(claims["device"] ?: device)
                else tokens(claims["sub"]!!, claims["device"] ?: device, claims["entitlements"]!!.split(','), claims["auth_type"]!!, claims["mvpd"])
            }
            "mvpd-auth" -> {
                val claims = jwt.verify(c.bearer())?.takeIf { it["typ"] == "access" }
                    ?: jwt.verify(c.header("X-AMCN-ACCESS-TOKEN"))?.takeIf { it["typ"] == "access" } ?: return fail(401, "invalid access token")
                val mvpd = StubData.mvpds.firstOrNull { it.id == c.header("X-AMCN-MVPD") } ?: return fail(403, "unknown MVPD")
                val adobeId = c.header("X-AMCN-ADOBE-ID") ?: return fail(400, "X-AMCN-ADOBE-ID missing")
                tokens("mvpd:${mvpd.id}:$adobeId", claims["device"] ?: device, mvpd.entitlements, "mvpd-auth", mvpd.id)
            }
            "subscription" -> {
                val claims = access(c) ?: return fail(401, "invalid access token")
                val ents = claims["entitlements"]!!.split(',')
                val tier = ents.firstOrNull { it.startsWith("ob-sub-") } ?: return fail(404, "no subscription")
                Answer(200, mapOf("data" to mapOf("tier" to tier, "entitlements" to ents, "mvpd" to claims["mvpd"], "active" to true)))
            }
            else -> fail(404, "no such account call")
        }
    }

    // ---- sign-in SDK service: /adobe-pass/{login[/complete]|session|preauthorize|authorize|logout}?requestor=&device= ----
    private fun adobePass(c: Call, op: String?, step: String?): Answer {
        val key = "${c.query["requestor"]}/${c.query["device"] ?: return fail(400, "device missing")}"
        val mvpd = state.providerSessions[key]
        return when (op) {
            "login" -> {
                val m = StubData.mvpds.firstOrNull { it.id == c.query["mvpd"] } ?: return fail(403, "unknown MVPD")
                // The provider's sign-in page has only the provider's name and one link, which
                // repeats the request's own query on login/complete. Nothing asks for or checks
                // credentials as a TV provider's sign-in would, so following the link always
                // records the session for this requestor and device.
                if (step != "complete") return Answer(200, "<html><body><h1>${m.name}</h1><a href=\"${c.base}adobe-pass/login/complete?" +
                    "${c.ex.requestURI.rawQuery}\">Sign in</a></body></html>", type = "text/html")
                state.providerSessions[key] = m.id
                c.query["redirect"]?.let { Answer(302, null, mapOf("Location" to it)) } ?: Answer(200, mapOf("ok" to true))
            }
            "session" -> Answer(200, mvpd?.let { mapOf("authenticated" to true, "mvpd" to it, "userID" to "user-$it", "hba_status" to "false") }
                ?: mapOf("authenticated" to false))
            "preauthorize" -> Answer(200, mapOf("resources" to if (mvpd == null) emptyList() else c.query["resources"].orEmpty().split(',').filter { it.isNotEmpty() }))
            "authorize" -> if (mvpd == null) Answer(403, mapOf("error" to "User Not Authorized Error"))
                else Answer(200, mapOf("token" to jwt.sign(mapOf("typ" to "media", "mvpd" to mvpd, "device" to c.query["device"], "resource" to c.query["resource"]), 300)))
            "logout" -> { state.providerSessions.remove(key); Answer(200, mapOf("ok" to true)) }
            else -> fail(404, "no such sign-in call")
        }
    }

    private fun access(c: Call) = jwt.verify(c.bearer())?.takeIf { it["typ"] == "access" }

    // ---- playback and concurrency ----
    private fun playback(c: Call, videoId: String?): Answer {
        val claims = access(c) ?: return fail(401, "invalid access token")
        val e = videoId?.let { StubData.episodeByVideo(it) } ?: return fail(404, "unknown video")
        if (e.authRequired && "mvpd-auth" !in claims["entitlements"]!!.split(',')) return fail(403, "sign in with a TV provider")
        val req = c.json()
        val show = StubData.showOf(e)
        val acct = "acct-${show.network}"
        val bcJwt = jwt.sign(mapOf("accid" to acct, "vid" to e.bcId, "uid" to claims["sub"], "sid" to UUID.randomUUID().toString()), 4 * 3600L)
        val video = mapOf("id" to e.bcId, "account_id" to acct, "name" to e.title, "description" to show.description,
            "duration" to e.minutes * 60_000L, "poster" to "${c.base}images/${e.nid}-wide.png",
            "sources" to listOf(mapOf("src" to "${c.base}media/${e.bcId}/master.m3u8", "type" to "application/x-mpegURL")),
            "custom_fields" to mapOf("show" to show.title, "season" to "${e.season}", "episode" to "${e.number}"),
            "text_tracks" to listOf(mapOf("src" to "${c.base}thumbnails/${e.bcId}.vtt", "kind" to "metadata", "label" to "thumbnails")),
            "cue_points" to listOf(mapOf("time" to 60, "type" to "AD", "metadata" to "15")))
        val adTag = mapOf("prerolls" to (req?.value("adtags")?.asJsonObject?.value("applyPrerolls")?.asBoolean ?: e.authRequired.not()),
            "debug" to (c.query["debug"] == "true"))
        return Answer(200, mapOf("data" to mapOf("videoObject" to video, "adTag" to adTag)), mapOf("X-Amcn-Bc-Jwt" to bcJwt))
    }

    private fun concurrency(c: Call, acct: String?, sid: String?): Answer {
        val claims = jwt.verify(c.bearer())?.takeIf { it["accid"] == acct } ?: return fail(401, "invalid player token")
        val user = claims["uid"] ?: return fail(401, "no user")
        return when (c.method) {
            "GET" -> Answer(200, state.sessions(user).map { (id, v) -> mapOf("sessionId" to id, "videoId" to v.first, "lastHeartbeat" to v.second) })
            "POST" -> {
                val video = c.json()?.value("video")?.asString ?: claims["vid"]!!
                val ok = state.heartbeat(user, claims["sid"]!!, video, 2)
                Answer(if (ok) 200 else 429, mapOf("sessionId" to claims["sid"], "allowed" to ok, "activeSessions" to state.sessions(user).size))
            }
            "DELETE" -> { state.endSession(user, sid ?: claims["sid"]); Answer(204, null) }
            else -> fail(405, "method")
        }
    }

    // ---- watch list and bookmarks ----
    private fun watchList(c: Call, nid: String?): Answer {
        val claims = access(c) ?: return fail(401, "invalid access token")
        // The watch list is an account's: a guest has none on the server.
        val user = claims["sub"]?.takeIf { claims["auth_type"] != "unauth" } ?: return fail(403, "sign-in needed")
        when (c.method) {
            "POST" -> {
                val body = c.json()
                val id = body?.value("nid")?.asString ?: return fail(400, "nid missing")
                val type = if (StubData.episodes.containsKey(id)) "episode" else if (StubData.shows.any { it.nid == id }) "show" else return fail(404, "unknown nid")
                state.addToWatchList(user, id, body.value("type")?.asString ?: type)
            }
            "DELETE" -> if (nid == null || !state.removeFromWatchList(user, nid)) return fail(404, "not in the watch list")
        }
        return Answer(200, mapOf("items" to state.watchList(user).map {
            mapOf("nid" to it.nid, "type" to it.type, "eventTime" to it.eventTime, "transactionId" to it.transactionId) }))
    }

    private fun bookmarks(c: Call, p: List<String>): Answer {
        val user = access(c)?.get("sub") ?: return fail(401, "invalid access token")
        if (c.method == "POST") {
            val b = c.json() ?: return fail(400, "body missing")
            val id = listOf("bcid", "bcId", "assetId").firstNotNullOfOrNull { b.value(it)?.asString } ?: return fail(400, "bcid missing")
            val e = StubData.episodeByVideo(id) ?: return fail(404, "unknown video")
            val fields = gson.fromJson(b, Map::class.java).mapKeys { it.key.toString() }
            state.saveBookmark(user, Bookmark(e.bcId, b.value("duration")?.asLong ?: (e.minutes * 60L), b.value("watched")?.asLong ?: 0,
                b.value("timestamp")?.asLong ?: System.currentTimeMillis(), fields.filterValues { it != null }))
            return Answer(204, null)
        }
        val items = state.bookmarks(user).filter { b -> p.getOrNull(1)?.let { StubData.episodeByVideo(it)?.bcId == b.bcid } ?: true }
        return Answer(200, mapOf("data" to items.map { b ->
            val e = StubData.episodeByVideo(b.bcid)!!
            b.fields + mapOf("bcid" to b.bcid, "assetId" to e.nid, "duration" to b.duration, "watched" to b.watched,
                "timestamp" to b.timestamp, "seriesId" to e.show, "idType" to "bcid", "serviceId" to "svc-${StubData.showOf(e).network}")
        }))
    }

    // ---- thumbnails, catalog, images ----
    private fun thumbnails(file: String): Answer {
        val e = StubData.episodeByVideo(file.substringBeforeLast('.')) ?: return fail(404, "unknown video")
        val steps = (0 until e.minutes * 60 step 10)
        fun t(s: Int) = "%02d:%02d:%02d.000".format(s / 3600, s / 60 % 60, s % 60)
        return if (file.endsWith(".vtt")) Answer(200, "WEBVTT\n\n" + steps.joinToString("") { "${t(it)} --> ${t(it + 10)}\n/images/${e.nid}-$it.png\n\n" }, type = "text/vtt")
        else Answer(200, "<rss>\n" + steps.joinToString("") { "<bc:thumbnailURL>/images/${e.nid}-$it.png</bc:thumbnailURL>\n" } + "</rss>", type = "text/xml")
    }

    private fun catalog(c: Call, tier: String): Answer {
        val ents = access(c)?.get("entitlements")?.split(',').orEmpty() + tier
        val paid = ents.any { it.startsWith("ob-sub-") }
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        return Answer(200, mapOf("dateModified" to fmt.format(Date(started)), "dataFeedElement" to StubData.episodes.values
            .filter { paid || !it.authRequired }.map { e -> mapOf("name" to e.title, "type" to "TVEpisode", "description" to StubData.showOf(e).description,
                "duration" to "PT0H%02dM00S".format(e.minutes), "url" to "${c.base}video/${e.bcId}", "image" to mapOf("contentUrl" to "${c.base}images/${e.nid}.png"),
                "year" to 2024, "releasedEvent" to mapOf("startDate" to "2024-0${e.number}-01")) }))
    }

    private fun image(name: String): ByteArray {
        val wide = name.contains("-wide")
        val img = BufferedImage(if (wide) 160 else 90, if (wide) 90 else 135, BufferedImage.TYPE_INT_RGB)
        // Every picture is one flat color taken from the name's hash. OR-ing with 0x404040 keeps
        // each RGB channel at 0x40 or above. Any name, known or not, gets a 200 PNG with no
        // artwork: 160 by 90 when the name contains "-wide", else 90 by 135.
        img.createGraphics().apply { color = java.awt.Color(name.hashCode() or 0x404040); fillRect(0, 0, img.width, img.height); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    companion object {
        /** Starts on localhost; port 0 picks a free port. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): StubServer {
            val http = HttpServer.create(InetSocketAddress("localhost", port), 0)
            val server = StubServer(http)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
            http.start()
            return server
        }

        /** Runs the server alone: port from the first argument or `stub.port`, else 8089. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: System.getProperty("stub.port")?.toInt() ?: 8089)
            System.setProperty("app.config.url", server.configUrl())
            println("Stub server on ${server.baseUrl}\napp.config.url=${server.configUrl()}\nswitcher: ${server.baseUrl}config/switcher.json")
            Thread.currentThread().join()
        }
    }
}
