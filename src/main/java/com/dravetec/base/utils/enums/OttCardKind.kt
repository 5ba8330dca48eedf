/*
 * Maps card key strings to swimlane OttCardType values, with several keys sharing a type such as
 * PosterCard or HeroCard. fromKey returns the enum entry, and resolveCardType goes on to that
 * entry's card type. resolveCardType adds a livestream rule that swaps image cards for the live
 * EPG card.
 */
package com.dravetec.base.utils.enums

import com.dravetec.components.swimlane.OttCardType

enum class OttCardKind(val cardKey: String, val cardType: OttCardType) {
    PROMO_HERO("promo_hero", OttCardType.HeroCard),
    SPOTLIGHT("spotlight", OttCardType.SpotlightCard),
    FILM_HERO_DETAIL("film_hero_detail", OttCardType.HeroFilmDetailCard),
    IMAGE_CARD("image_card", OttCardType.ImageCard),
    IMAGE_CARD_SUBHEAD("subhead_image_card", OttCardType.ImageCard),
    GENRE_CARD("genre_card", OttCardType.GenreCard),
    HEADLINE_CARD("headline_card", OttCardType.GenreCard),
    LINK_CARD("link_card", OttCardType.LinkCard),
    SQUARE_CARD("description_card", OttCardType.SquareCard),
    NETWORK("network_card", OttCardType.NetworkCard),
    FEATURED_HERO("featured_hero", OttCardType.HeroCard),
    EYEBROW("eyebrow_card", OttCardType.EyeBrowCard),
    EYEBROW_DETAILS("eyebrow_details_card", OttCardType.EyeBrowDetailsCard),
    INFO_DETAILS("action_hero", OttCardType.InfoDetailCard),
    SCHEDULE("schedule_card", OttCardType.ScheduleItemCard),
    TEXT("text_card", OttCardType.TextCard),
    DETAILS_TEXT("details_text_card", OttCardType.DetailsTextCard),
    BUTTON("button_card", OttCardType.ButtonCard),
    SECTION("section_card", OttCardType.SectionCard),
    INFO("info_card", OttCardType.InfoCard),
    SUBSCRIPTION("subscription_card", OttCardType.SubscriptionCard),
    VIDEO_DETAIL("video_detail", OttCardType.VideoDetailCard),
    POSTER("poster_card", OttCardType.PosterCard),
    SUBHEAD_POSTER("subhead_poster_card", OttCardType.PosterCard),
    PURCHASE("purchase", OttCardType.PosterCard),
    CREDIT("credit_card", OttCardType.CreditCard),
    /**
     * DEFAULT shares EYEBROW's key and comes later, so a lookup of "eyebrow_card" returns EYEBROW;
     * DEFAULT appears only as the fallback.
     */
    DEFAULT("eyebrow_card", OttCardType.EyeBrowCard),
    EXTENDED_DESCRIPTION_CARD("extended_description_card", OttCardType.ExtendedDescriptionCard),
    LIVE_EPG("live_epg_card", OttCardType.LiveEpgCard),
    PROMO_HERO_BOTTOM_BUTTONS("promo_hero_bottom_buttons", OttCardType.PromoHeroBottomButtonsCard),
    ;

    companion object {
        /**
         * Scans entries in declaration order; a null or unknown key returns DEFAULT.
         */
        fun fromKey(cardKey: String?) = entries.firstOrNull { it.cardKey == cardKey } ?: DEFAULT

        fun resolveCardType(cardKey: String?, type: String? = null): OttCardType {
            // Example: type "livestream" with "subhead_image_card" gives LiveEpgCard, while the
            // same key with any other type or a null type gives ImageCard.
            if (type != null && cardKey != null && type == "livestream" && (cardKey == IMAGE_CARD.cardKey || cardKey == IMAGE_CARD_SUBHEAD.cardKey)) {
                // The private key constant equals LIVE_EPG's key, so this lookup resolves to
                // LiveEpgCard.
                return fromKey(LIVE_EPG_CARD_KEY).cardType
            }
            return fromKey(cardKey).cardType
        }
        private const val LIVE_EPG_CARD_KEY = "live_epg_card"
    }
}
