/*
 * Carries every text-like field a content item may show, such as titles, episode and airing
 * details, badges, QR code text, ratings and player captions. Each field is nullable, so any
 * subset can be missing. Badges come either singly as BadgeDto or as lists for the two
 * subheadings. Buttons and text inputs reuse this type through their textFields property.
 */
package com.dravetec.domain.model.content_compiler

data class Text2(
    val title: String?,
    val showTitle: String?,
    val titleImage: String?,
    val subtitle: String?,
    val seasonEpisodeNumber: String?,
    val episodeTitle: String?,
    val description: String?,
    val videoNickname: String?,
    val originalAirDate: String?,
    val airingTime: String?,
    val startDate: String?,
    val endDate: String?,
    val airing: String?,
    val startTime: String?,
    val endTime: String?,
    val badge: BadgeDto?,
    val logicalCta: String?,
    val header: String?,
    val link: String?,
    val qrCode: String?,
    val qrContentDescription: String?,
    val qrCodeHint: String?,
    val flag: String?,
    val subhead: String?,
    val tvContentRating: String?,
    val runtime: String?,
    val availabilityMessage: String?,
    val genre: String?,
    val subheading: List<BadgeDto>?,
    val secondarySubheading: List<BadgeDto>?,
    val topLeftBadge: BadgeDto?,
    val bottomLeftBadge: BadgeDto?,
    val bottomRightBadge: BadgeDto?,
    val bottomDescription: String?,
    val minimizedPlayerTitle: String?,
    val minimizedPlayerSubtitle: String?,
    val legalInfo: String?,
) {
    /**
     * Replaces the data class default so the printed name reads Text rather than Text2, with
     * fields in constructor order.
     */
    override fun toString(): String {
        // The label logicalCTA differs in case from the property logicalCta, so log searches must
        // use the label; lists print through their own toString.
        return "Text(title=$title, showTitle=$showTitle, titleImage=$titleImage, subtitle=$subtitle, " +
            "seasonEpisodeNumber=$seasonEpisodeNumber, episodeTitle=$episodeTitle, description=$description, " +
            "videoNickname=$videoNickname, originalAirDate=$originalAirDate, airingTime=$airingTime, " +
            "startDate=$startDate, endDate=$endDate, airing=$airing, startTime=$startTime, endTime=$endTime, " +
            "badge=$badge, logicalCTA=$logicalCta, header=$header, link=$link, " +
            "qrCode=$qrCode, qrContentDescription=$qrContentDescription, qrCodeHint=$qrCodeHint, " +
            "flag=$flag, subhead=$subhead, tvContentRating=$tvContentRating, runtime=$runtime, " +
            "availabilityMessage=$availabilityMessage, genre=$genre, subheading=$subheading, " +
            "secondarySubheading=$secondarySubheading, topLeftBadge=$topLeftBadge, " +
            "bottomLeftBadge=$bottomLeftBadge, bottomRightBadge=$bottomRightBadge, " +
            "bottomDescription=$bottomDescription, minimizedPlayerTitle=$minimizedPlayerTitle, " +
            "minimizedPlayerSubtitle=$minimizedPlayerSubtitle, legalInfo=$legalInfo)"
    }
}
