// Stand-in for the network's catalogue and its content compiler: a small data set (shows, episodes,
// a live channel per network, MVPD providers, environments) and the page trees built from it for the
// device and network a request names.
package com.dravetec.stubserver

class Episode(val nid: String, val show: String, val title: String, val season: Int, val number: Int,
              val minutes: Int, val authRequired: Boolean) {
    val bcId get() = "v2-$nid"
}

class Show(val nid: String, val network: String, val title: String, val genre: String, val description: String,
           val episodes: List<Episode>)

class Mvpd(val id: String, val name: String, val entitlements: List<String>, val preferred: Boolean)

/** What a page is built for: the server base URL, tenant, network, device and the signed-in user. */
class Ctx(val base: String, val tenant: String, val network: String, val device: String, val user: String?) {
    val content get() = "${base}content-compiler/api/v1/content/$tenant/$network/"
}

/** The module with [extra] added to its properties. */
@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.props(extra: Map<String, Any?>) = this + ("properties" to (this["properties"] as Map<String, Any?> + extra))

object StubData {
    val environments = listOf("prod", "qa")
    val networks = mapOf("bbca" to "Main Channel", "demo" to "Demo Channel")
    val mvpds = listOf(
        Mvpd("cablco", "Cable Co", listOf("mvpd-auth", "ob-sub-amcplus"), true),
        Mvpd("fiberco", "Fiber Co", listOf("mvpd-auth"), false),
    )

    private fun show(nid: String, network: String, title: String, genre: String, free: Int) = Show(
        nid, network, title, genre, "$title: a $genre series.",
        (1..3).map { Episode("$nid-e$it", nid, "$title, episode $it", 1, it, 42 + it, it > free) })

    val shows = listOf(
        show("1001", "bbca", "Hidden Shores", "drama", 1),
        show("1002", "bbca", "Wild Kitchens", "food", 3),
        show("2001", "demo", "Night Signals", "thriller", 1),
        show("2002", "demo", "Garden Rescue", "lifestyle", 2),
    )
    val episodes = shows.flatMap { it.episodes }.associateBy { it.nid }
    fun episodeByVideo(id: String) = episodes.values.firstOrNull { it.bcId == id || it.nid == id }
    fun showOf(e: Episode) = shows.first { it.nid == e.show }

    // ---- module tree helpers ----
    private fun text(t: String?) = t?.let { mapOf("title" to it) }
    fun images(c: Ctx, id: String) = mapOf(
        "default" to "${c.base}images/$id.png", "mobile" to "${c.base}images/$id.png",
        "tablet" to "${c.base}images/$id-wide.png")

    fun module(type: String, props: Map<String, Any?>, children: List<Map<String, Any?>?>? = null,
               extra: Map<String, Any?> = emptyMap()): Map<String, Any?> =
        mapOf("type" to type, "properties" to props, "children" to children?.filterNotNull()) + extra

    private fun nav(type: String, endpoint: String, nid: String? = null) = mapOf(
        "microAppType" to type, "request" to mapOf("endpoint" to endpoint),
        "properties" to mapOf("nid" to nid), "contentId" to nid)

    fun showCard(c: Ctx, s: Show) = module("card", mapOf(
        "nId" to s.nid, "title" to s.title, "contentType" to "show", "cardType" to "poster",
        "images" to images(c, s.nid), "genres" to listOf(s.genre), "network" to s.network,
        "textFields" to mapOf("title" to text(s.title), "description" to text(s.description), "genre" to text(s.genre)),
        "navigation" to nav("details", "show/${s.nid}", s.nid),
        // Its "more" options: the watch-list button, add while the show is not on the list, remove while it is.
        "buttons" to mapOf("more" to mapOf("type" to "more", "properties" to mapOf("textFields" to mapOf("title" to text("More"))))),
        "menuButtons" to listOf(mapOf("type" to "watchlist", "state" to mapOf(
            "unselected" to watchListState(s, "Add to My List", "watchlist_add"), "selected" to watchListState(s, "Remove from My List", "watchlist_remove")))),
        "metadata" to mapOf("nId" to s.nid, "showName" to s.title, "title" to s.title, "contentType" to "show", "genres" to listOf(s.genre))))

    private fun watchListState(s: Show, title: String, action: String) = mapOf("textFields" to mapOf("title" to text(title)),
        "metadata" to mapOf("nId" to s.nid, "title" to s.title, "action" to action, "isWatchlistButton" to true))

    fun episodeCard(c: Ctx, e: Episode, percent: Int? = null) = module("card", mapOf(
        "nId" to e.nid, "title" to e.title, "contentType" to "episode", "cardType" to "wide",
        "videoId" to e.bcId, "images" to images(c, e.nid), "authRequired" to e.authRequired,
        "textFields" to mapOf("title" to text(e.title), "showTitle" to text(showOf(e).title),
            "seasonEpisodeNumber" to text("S${e.season} E${e.number}"), "tvContentRating" to text("TV-14")),
        "navigation" to nav("video-player", "video-player/${e.nid}", e.nid),
        "metadata" to mapOf("nId" to e.nid, "videoId" to e.bcId, "showName" to showOf(e).title, "title" to e.title, "contentType" to "episode",
            "seasonNumber" to "${e.season}", "episodeNumber" to "${e.number}", "seriesNid" to e.show, "duration" to e.minutes * 60L,
            "watchPercentage" to percent) + if (e.authRequired) emptyMap<String, String>() else mapOf("unauthPlaybackStart" to "0", "unauthPlaybackEnd" to "4102444800")))

    private fun list(title: String, titleKey: String, cards: List<Map<String, Any?>?>, callback: Map<String, Any?>? = null) =
        module("list", mapOf("title" to title, "titleKey" to titleKey, "headLines" to mapOf("slot1" to mapOf("text" to title)),
            "callback" to callback), cards, if (callback != null) mapOf("callback" to callback) else emptyMap())

    private fun page(c: Ctx, type: String, title: String, vararg children: Map<String, Any?>?) =
        module("page", mapOf("pageType" to type, "title" to title, "network" to c.network,
            "networkLogo" to images(c, "logo-${c.network}")), listOf(module("list_of_lists", mapOf("title" to title), children.toList())),
            if (c.device == "tablet") mapOf("tabletProperties" to mapOf("columns" to 3)) else emptyMap())

    private fun callback(c: Ctx, name: String, endpoint: String) =
        mapOf("type" to "content", "name" to name, "endpoint" to endpoint, "endpointKey" to name, "url" to c.content + endpoint)

    private fun networkShows(c: Ctx) = shows.filter { it.network == c.network }

    /** The cards of the shows and episodes [ids] names, in that order. */
    private fun cards(c: Ctx, ids: List<String>) =
        ids.mapNotNull { id -> shows.firstOrNull { it.nid == id }?.let { showCard(c, it) } ?: episodes[id]?.let { episodeCard(c, it) } }

    /** The page at [path] (after `{tenant}/{network}/`), or null when there is none for this network. */
    fun page(c: Ctx, path: String, query: Map<String, String>, state: StubState): Map<String, Any?>? {
        val seg = path.trim('/').split('/')
        return when (seg[0]) {
            // Home is a watch-list page: its lists come from its callback, which the app calls with the ids on its watch list.
            "home" -> if ("ids" !in query) module("page", mapOf("pageType" to "watchlist", "title" to networks[c.network], "network" to c.network,
                "networkLogo" to images(c, "logo-${c.network}")), listOf(
                module("list_of_lists", mapOf("keys" to mapOf("id" to "my_stuff"), "callback" to callback(c, "home", "home?ids=")), emptyList()),
                module("list_of_lists", mapOf("keys" to mapOf("id" to "my_stuff_empty")), emptyList())))
            else module("list_of_lists", emptyMap(), listOfNotNull(
                // First, as the app checks that this list holds only what its watch list names.
                list("My List", "watchlist", cards(c, query["ids"].orEmpty().split(',').filter { it.isNotBlank() })),
                // The hero is for the big screens only; phones get the plain lists.
                if (c.device != "mobile") list("Featured", "featured", networkShows(c).take(1).map { showCard(c, it) + ("type" to "promo_hero") }) else null,
                list("Shows", "shows", networkShows(c).map { showCard(c, it) }),
                // Filled from the watch history: the app appends the ids of the videos in progress.
                list("Continue Watching", "continue_watching", emptyList(), callback(c, "continue_watching", "continue-watching?ids=")),
                list("Preferences", "preferences", listOf(module("card", mapOf("nId" to "captions", "title" to "Closed captions",
                    "textFields" to mapOf("title" to text("Closed captions")), "navigation" to nav("text-action", "captions")))))))
            // The app's host: its bottom tabs and top bar items, each naming the screen it opens.
            "navigation" -> module("page", mapOf("pageType" to "navigation"), listOf(
                module("bottom_navigation", emptyMap(), listOf("home" to "table-list", "live" to "live_tv", "settings" to "settings").map { (id, screen) ->
                    module("tab", mapOf("nId" to id, "title" to id.replaceFirstChar { it.uppercase() }, "iconKey" to "tab_$id", "navigation" to nav(screen, id)))
                }),
                module("top_bar", emptyMap(), listOf(module("button", mapOf("iconKey" to "search", "navigation" to nav("table-list", "shows")))))))
            "shows" -> page(c, "table-list", "Shows", list("All Shows", "shows", networkShows(c).map { showCard(c, it) }))
            // The genre screen: a tab per genre of the network; a tab's page is that genre's list alone.
            "genres" -> module("page", mapOf("pageType" to "genre", "title" to "Genres"), networkShows(c).map { it.genre }.distinct()
                .map { g -> module("tab", mapOf("title" to g.replaceFirstChar { it.uppercase() }, "navigation" to nav("genre", "genre/$g"))) })
            "genre" -> list(seg.getOrNull(1).orEmpty(), "genre", networkShows(c).filter { it.genre == seg.getOrNull(1) }.map { showCard(c, it) })
            // The collection screen: one list of the network's shows, of one genre when the path names it.
            "collection" -> module("page", mapOf("pageType" to "collection", "title" to "Collection"), listOf(list("Collection", "collection",
                networkShows(c).filter { g -> seg.getOrNull(1)?.let { it == g.genre } ?: true }.map { showCard(c, it) })))
            // The category screen: a CTA, a picker of the genres (each id is its page) and the list of the picked one, the first by default.
            "categories" -> networkShows(c).map { it.genre }.distinct().let { genres -> val picked = seg.getOrNull(1) ?: genres.first()
                module("page", mapOf("pageType" to "category", "title" to "Categories"), listOf(
                    module("cta", mapOf("textFields" to mapOf("title" to text("Browse by genre")))),
                    module("category_picker", mapOf("textFields" to mapOf("header" to text("Genres"))),
                        genres.map { module("category", mapOf("nId" to "categories/$it", "title" to it, "textFields" to mapOf("title" to text(it)))) }),
                    list(picked, "category", networkShows(c).filter { it.genre == picked }.map { showCard(c, it) }))) }
            "live" -> page(c, "live_tv", "Live", list("On now", "live",
                Epg.programs(c.network, System.currentTimeMillis() / 1000, System.currentTimeMillis() / 1000 + 3600)
                    .map { episodeCard(c, it.second) }))
            "settings" -> page(c, "settings", "Settings", module("list", mapOf("nId" to "language", "title" to "Language"),
                listOf("en-US" to "English", "es-US" to "Español").map { (tag, name) -> module("card", mapOf("nId" to tag, "title" to name)) }),
                list("Account", "account", listOfNotNull(
                module("button", mapOf("title" to if (c.user == null) "Sign in" else "Sign out", "navigation" to nav("auth", "type/mvpd"))),
                if (c.device == "tv") null else module("button", mapOf("title" to "Downloads", "navigation" to nav("downloads", "downloads"))),
                module("button", mapOf("title" to "Privacy", "navigation" to nav("browser", "${c.base}legal/privacy"))))))
            // The text-action screen of the captions choice: its texts and the button pair, the first naming the group.
            "captions" -> module("page", mapOf("pageType" to "text_action", "textFields" to mapOf("title" to text("Captions"))), listOf(
                module("text_action", mapOf("textFields" to mapOf("title" to text("Closed captions"), "header" to text("Subtitles"),
                    "description" to text("Show captions under the video.")), "buttons" to mapOf(
                    "closed_captions" to mapOf("type" to "closed_captions_on", "properties" to mapOf("textFields" to mapOf("title" to text("On")))),
                    "closed_captions_off" to mapOf("type" to "closed_captions_off", "properties" to mapOf("textFields" to mapOf("title" to text("Off")))))))))
            "show" -> networkShows(c).firstOrNull { it.nid == seg.getOrNull(1) }?.let { s ->
                // The header: the show's texts and a "watch" button that plays its first episode.
                val play = nav("video-player", "video-player/${s.episodes[0].nid}", s.episodes[0].nid)
                page(c, "details", s.title, module("cta", mapOf("title" to s.title, "images" to images(c, s.nid), "navigation" to play,
                    "textFields" to mapOf("title" to text(s.title), "description" to text(s.description), "genre" to text(s.genre)),
                    "buttons" to mapOf("watch" to mapOf("type" to "play", "properties" to mapOf("textFields" to mapOf("title" to text("Watch")), "navigation" to play))))),
                    list("Season 1", "season-1", s.episodes.map { episodeCard(c, it) }))
            }
            "episode", "video-player" -> episodes[seg.getOrNull(1)]?.takeIf { showOf(it).network == c.network }?.let { e ->
                val play = mapOf("type" to "video", "name" to "playback", "endpoint" to "${c.base}playback/v1/video/${e.bcId}",
                    "url" to "${c.base}playback/v1/video/${e.bcId}")
                module("page", mapOf("pageType" to seg[0], "title" to e.title), listOf(episodeCard(c, e).props(mapOf(
                    "videoRequestUrl" to play["url"], "introStartTime" to 5, "introEndTime" to 35,
                    "nextVideoNid" to showOf(e).episodes.getOrNull(e.number)?.nid, "callback" to play)) + ("callback" to play) +
                    ("type" to if (seg[0] == "video-player") "video_player" else "card")))
            }
            "watchlist" -> {
                val ids = (query["ids"] ?: seg.getOrNull(1))?.split(',')?.filter { it.isNotBlank() }
                    ?: c.user?.let { u -> state.watchList(u).map { it.nid } } ?: emptyList()
                page(c, "table-list", "My List", list("My List", "watchlist", cards(c, ids)))
            }
            // With ids (the home list's callback): the list of those videos, in that order.
            "continue-watching" -> query["ids"]?.let { ids -> list("Continue Watching", "continue_watching", ids.split(',').mapNotNull { episodeByVideo(it) }.map { episodeCard(c, it) }) }
                ?: c.user?.let { u ->
                page(c, "continue_watching", "Continue Watching", list("Continue Watching", "continue_watching",
                    state.bookmarks(u).mapNotNull { b -> episodeByVideo(b.bcid)?.let { episodeCard(c, it, (100 * b.watched / maxOf(1, b.duration)).toInt()) } }))
            }
            "type" -> when (seg.getOrNull(1)) {
                "program-guide" -> Epg.guide(c, Epg.time(query["from"]), Epg.time(query["to"]))
                // The sign-in screen: its text and two provider lists; the providers come from the MVPD list.
                "mvpd" -> module("page", mapOf("pageType" to "mvpd", "metadata" to mapOf("pageType" to "mvpd", "title" to "Sign in")), listOf(
                    module("mvpd", mapOf("textFields" to mapOf("title" to text("Sign in with your TV provider"),
                        "description" to text("Watch every episode of ${networks[c.network]} with ${mvpds.joinToString(" or ") { it.name }}."))),
                        listOf(true to "Popular providers", false to "All providers").map { (preferred, title) ->
                            module("list", mapOf("preferredProvider" to preferred, "headLines" to mapOf("slot1" to mapOf("text" to title)),
                                "listColumns" to mapOf("mobilePortrait" to if (preferred) 2 else 1)), emptyList())
                        })))
                else -> null
            }
            else -> null
        }
    }
}

/** Stand-in for the program guide service: 30-minute slots cycling through the network's episodes. */
object Epg {
    private const val SLOT = 1800L

    fun programs(network: String, from: Long, to: Long): List<Pair<Long, Episode>> {
        val eps = StubData.shows.filter { it.network == network }.flatMap { it.episodes }
        return (from / SLOT until (to + SLOT - 1) / SLOT).map { it * SLOT to eps[(it % eps.size).toInt()] }
    }

    /** Epoch seconds from epoch seconds, epoch millis or an ISO date ("2024-05-01"); null when none of them. */
    fun time(s: String?): Long? = s?.toLongOrNull()?.let { if (it > 100_000_000_000L) it / 1000 else it }
        ?: runCatching { java.time.LocalDate.parse(s).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond() }.getOrNull()

    fun guide(c: Ctx, from: Long?, to: Long?): Map<String, Any?> {
        val start = from ?: (System.currentTimeMillis() / 1000)
        val channel = StubData.module("channel", mapOf("channelMetaData" to mapOf("network" to c.network),
            "images" to StubData.images(c, "logo-${c.network}")), programs(c.network, start, to ?: (start + 6 * 3600)).map { (at, e) ->
            StubData.episodeCard(c, e).props(mapOf("programMetaData" to mapOf("tmsId" to "${e.nid}-$at", "network" to c.network,
                "channelId" to (c.network.hashCode().toLong() and 0xffffL), "startDate" to at, "endDate" to at + SLOT)))
        })
        return StubData.module("page", mapOf("pageType" to "program-guide"), listOf(StubData.module("list_of_lists", emptyMap(), listOf(channel))))
    }
}
