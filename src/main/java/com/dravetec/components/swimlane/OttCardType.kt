package com.dravetec.components.swimlane

/**
 * Card layouts of the TV swimlanes, as OttCardKind maps the server's card keys to them.
 */
enum class OttCardType {
    HeroCard,
    SpotlightCard,
    HeroFilmDetailCard,
    ImageCard,
    GenreCard,
    LinkCard,
    SquareCard,
    NetworkCard,
    EyeBrowCard,
    EyeBrowDetailsCard,
    InfoDetailCard,
    ScheduleItemCard,
    TextCard,
    DetailsTextCard,
    ButtonCard,
    SectionCard,
    InfoCard,
    SubscriptionCard,
    VideoDetailCard,
    PosterCard,
    CreditCard,
    ExtendedDescriptionCard,
    LiveEpgCard,
    PromoHeroBottomButtonsCard,
}
