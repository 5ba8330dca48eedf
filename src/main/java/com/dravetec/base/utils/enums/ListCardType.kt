/*
 * Translates card key strings into BaseListComponent card types for list components. Several keys
 * share one card type, and DEFAULT reuses the eyebrow key, so lookups resolve by entry order. A
 * livestream special case redirects image keys to the live EPG card.
 */
package com.dravetec.base.utils.enums

import com.dravetec.components.list.base.BaseListComponent.CardType

enum class ListCardType(val cardKey: String, val cardType: CardType) {
    EYE_BROW("eyebrow_card", CardType.EyeBrowCard),
    HERO("hero_card", CardType.HeroCard),
    PROMO_HERO("promo_hero", CardType.PromoHeroCard),
    FILM_HERO_DETAIL("film_hero_detail", CardType.FilmHeroDetailCard),
    FEATURED_HERO("featured_hero", CardType.FeatureCard),
    GENRE("genre_card", CardType.GenreCard),
    HEADLINE_CARD("headline_card", CardType.GenreCard),
    PROVIDER_CARD("provider_card", CardType.ProviderCard),
    /**
     * TextCard() is built once when the enum initialises, so every TEXT_CARD lookup shares that
     * single instance.
     */
    TEXT_CARD("text_card", CardType.TextCard()),
    IMAGE_CARD("image_card", CardType.ImageCard),
    IMAGE_TABLET_CARD("image_card_tablet", CardType.ImageCard),
    SCHEDULE_CARD("schedule_card", CardType.ScheduleCard),
    SUBHEADINGS_CARD("subheadings_card", CardType.SubheadingsCard),
    POSTER_CARD("poster_card", CardType.PosterCard),
    CIRCLE_CARD("circle_card", CardType.CircleCard),
    SQUARE_CARD("square_card", CardType.SquareCard),
    PURCHASE_CARD("purchase_card", CardType.PurchaseCard),
    INFO_DETAIL_CARD("info_detail_card", CardType.InfoDetailCard),
    /**
     * DEFAULT repeats EYE_BROW's key, but fromKey matches EYE_BROW first, so DEFAULT is reached
     * only as the fallback.
     */
    DEFAULT("eyebrow_card", CardType.EyeBrowCard),
    CONTINUE_IMAGE_CARD("extended_continue_watching_card", CardType.ImageCard),
    FEATURED_GENRE("featured_genre_card", CardType.GenreCard),
    SEARCH("search-card", CardType.SearchCard),
    LINK_CARD("link_card", CardType.LinkCard),
    SUBSCRIPTION_CARD("subscription_card", CardType.SubscriptionCard),
    DOWNLOADS_CARD("download_card", CardType.DownloadsCard),
    GUIDE_CARD("guide_card", CardType.GuideCard),
    REVIEW_TEXT_CARD("review_card", CardType.ReviewTextCard),
    CREDIT_CARD("credit_card", CardType.CreditCard),
    ABOUT_CARD("about_card", CardType.AboutCard),
    OPTION_CARD("option_card", CardType.OptionsCard),
    LIVE_EPG_CARD("live_epg_card", CardType.LiveEpgCard),
    EXTENDED_DESCRIPTION_CARD("extended_description_card", CardType.ExtendedDescriptionCard);

    companion object {
        fun fromKey(cardKey: String?, type: String? = null): ListCardType {
            // For type "livestream", "image_card" or "subhead_image_card" becomes LIVE_EPG_CARD;
            // "subhead_image_card" has no entry here, so with any other type it falls through to
            // DEFAULT.
            if (type != null && cardKey != null && type == "livestream" && (cardKey == "image_card" || cardKey == "subhead_image_card")) {
                return LIVE_EPG_CARD
            }
            return entries.firstOrNull { it.cardKey == cardKey } ?: DEFAULT
        }
    }
}
