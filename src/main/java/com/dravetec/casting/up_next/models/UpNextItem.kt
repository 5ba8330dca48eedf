package com.dravetec.casting.up_next.models

/** The item to cast after the current one ends; id is the page the receiver plays it from. */
class UpNextContent(
    private val pageId: String?,
    private val titleText: String?,
    private val subtitleText: String?,
    private val series: String?,
    private val image: String?,
    private val number: Int?,
    private val rating: String?,
) {
    fun id(): String? = pageId
    fun title(): String? = titleText
    fun subtitle(): String? = subtitleText
    fun seriesName(): String? = series
    fun imageUrl(): String? = image
    fun episodeNumber(): Int? = number

    /** The content rating, the third value of the media-token request. */
    fun token(): String? = rating
}

class UpNextMetadata(
    private val live: Boolean?,
    private val season: String?,
    private val episode: String?,
    private val program: String?,
    private val video: String?,
    private val number: Int?,
) {
    fun isLive(): Boolean? = live
    fun seasonNumber(): String? = season
    fun episodeTitle(): String? = episode
    fun programTitle(): String? = program
    fun videoId(): String? = video
    fun episodeNumber(): Int? = number
}

class UpNextItem(
    private val upNextContent: UpNextContent?,
    val metadata: UpNextMetadata?,
    private val url: String?,
) {
    fun content(): UpNextContent? = upNextContent
    fun contentUrl(): String? = url
}
