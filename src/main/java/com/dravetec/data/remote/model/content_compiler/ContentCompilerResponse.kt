/*
 * Describes the content compiler page model as the server sends it: a page wraps one root module,
 * and modules nest through children to form a tree. Each module carries a type, properties, tablet
 * properties, a request and a callback. The other classes are building blocks that these hold:
 * text fields, badges, buttons with selected and unselected states, images, navigation, download
 * data and metadata. Every property is nullable with a null default, so any subset of keys makes a
 * valid object. Readers must handle null at each level, including null entries inside children.
 */
package com.dravetec.data.remote.model.content_compiler

/** A content compiler page: its root module. */
data class ContentCompilerResponse(val data: ContentCompilerModule? = null)

/** One module of a page, as sent; tabletProperties override properties on tablets. */
data class ContentCompilerModule(
    val type: String? = null,
    val properties: ContentCompilerProperties? = null,
    val tabletProperties: ContentCompilerProperties? = null,
    val children: List<ContentCompilerModule?>? = null,
    val request: ContentCompilerNavigation.ContentCompilerNavigationRequest? = null,
    val callback: ContentCompilerCallback? = null,
)

/**
 * Shared by modules and download data, with endpoint and endpointKey as separate optional fields.
 */
data class ContentCompilerCallback(
    val type: String? = null,
    val name: String? = null,
    val endpoint: String? = null,
    val endpointKey: String? = null,
    val contentId: String? = null,
)

/**
 * Carries only an endpoint, unlike ContentCompilerNavigationRequest, which adds android and
 * website targets.
 */
data class ContentCompilerRequest(val endpoint: String? = null)

/**
 * Describes where a tap leads: micro app type, request, action, free-form string extras, design
 * type and content id.
 */
data class ContentCompilerNavigation(
    val microAppType: String? = null,
    val properties: NavigationProperties? = null,
    val request: ContentCompilerNavigationRequest? = null,
    val action: String? = null,
    val extras: Map<String, String>? = null,
    val screenDesignType: String? = null,
    val contentId: String? = null,
) {
    /**
     * fullscreen is a Boolean while fullScreenMode is a string, and both may be present.
     */
    data class NavigationProperties(
        val nid: String? = null,
        val fullscreen: Boolean? = null,
        val isModal: Boolean? = null,
        val fullScreenMode: String? = null,
    )

    /**
     * Also the type of a module's request field, so modules and navigations share one request
     * shape.
     */
    data class ContentCompilerNavigationRequest(
        val endpoint: String? = null,
        val android: String? = null,
        val website: String? = null,
    )
}

data class ContentCompilerTTS(val speechText: String? = null)

/**
 * Used alike for the single badge, the corner badges, the two subheading lists and the headline
 * badge.
 */
data class ContentCompilerBadge(val type: String? = null, val title: String? = null, val icon: String? = null, val url: String? = null)

/** One text of the text fields: an object holding the text as title. */
data class ContentCompilerText(val title: String? = null)

/**
 * Each field lines up, in this order, with an argument of TextFieldsMapper's positional Text2
 * call, so a reordered or added field must be mirrored there.
 */
data class ContentCompilerTextFields(
    val title: ContentCompilerText? = null,
    val showTitle: ContentCompilerText? = null,
    val titleImage: ContentCompilerText? = null,
    val subtitle: ContentCompilerText? = null,
    val seasonEpisodeNumber: ContentCompilerText? = null,
    val episodeTitle: ContentCompilerText? = null,
    val description: ContentCompilerText? = null,
    val videoNickname: ContentCompilerText? = null,
    val originalAirDate: ContentCompilerText? = null,
    val airingTime: ContentCompilerText? = null,
    val startDate: ContentCompilerText? = null,
    val endDate: ContentCompilerText? = null,
    val airing: ContentCompilerText? = null,
    val startTime: ContentCompilerText? = null,
    val endTime: ContentCompilerText? = null,
    val badge: ContentCompilerBadge? = null,
    val logicalCta: ContentCompilerText? = null,
    val header: ContentCompilerText? = null,
    val link: ContentCompilerText? = null,
    val qrCode: ContentCompilerText? = null,
    val qrContentDescription: ContentCompilerText? = null,
    val qrCodeHint: ContentCompilerText? = null,
    val flag: ContentCompilerText? = null,
    val subhead: ContentCompilerText? = null,
    val tvContentRating: ContentCompilerText? = null,
    val runtime: ContentCompilerText? = null,
    val availabilityMessage: ContentCompilerText? = null,
    val genre: ContentCompilerText? = null,
    val subheading: List<ContentCompilerBadge>? = null,
    val secondarySubheading: List<ContentCompilerBadge>? = null,
    val topLeftBadge: ContentCompilerBadge? = null,
    val bottomLeftBadge: ContentCompilerBadge? = null,
    val bottomRightBadge: ContentCompilerBadge? = null,
    val bottomDescription: ContentCompilerText? = null,
    val minimizedPlayerTitle: ContentCompilerText? = null,
    val minimizedPlayerSubtitle: ContentCompilerText? = null,
    val legalInfo: ContentCompilerText? = null,
)

/**
 * InputMapper turns this into a TextInput and keeps secure as sent.
 */
data class ContentCompilerInput(val secure: Boolean? = null, val textFields: ContentCompilerTextFields? = null)

/**
 * state, when present, holds separate properties for the selected and unselected looks.
 */
data class ContentCompilerButton(
    val type: String? = null,
    val properties: ContentCompilerButtonProperties? = null,
    val state: ContentCompilerButtonState? = null,
)

/**
 * Reused both for a button's base properties and for each of its two states.
 */
data class ContentCompilerButtonProperties(
    val textFields: ContentCompilerTextFields? = null,
    val navigation: ContentCompilerNavigation? = null,
    val iconKey: String? = null,
    val metadata: ContentCompilerAnalyticsMetadata? = null,
    val tts: ContentCompilerTTS? = null,
)

data class ContentCompilerButtonState(
    val unselected: ContentCompilerButtonProperties? = null,
    val selected: ContentCompilerButtonProperties? = null,
)

/**
 * Two image variants, used for both the bgWhite and bgDark sets.
 */
data class ContentCompilerDiImages(val height120px: String? = null, val height80px: String? = null)

/**
 * Image strings keyed by device or use, plus two background sets and a mode string.
 */
data class ContentCompilerImages(
    val default: String? = null,
    val mobile: String? = null,
    val tablet: String? = null,
    val featured: String? = null,
    val bgWhite: ContentCompilerDiImages? = null,
    val bgDark: ContentCompilerDiImages? = null,
    val mode: String? = null,
)

data class ContentCompilerImagePoster(val title: String? = null, val url: String? = null)

/**
 * slot1, slot2 and description share the Slot type.
 */
data class ContentCompilerHeadLines(
    val slot1: Slot? = null,
    val slot2: Slot? = null,
    val description: Slot? = null,
    val badge: ContentCompilerBadge? = null,
) {
    // hasTitleDivider is nullable, so an absent value differs from false.
    data class Slot(val text: String? = null, val hasTitleDivider: Boolean? = null)
}

/**
 * Optional column counts for each device class and orientation.
 */
data class ContentCompilerListColumns(
    val mobilePortrait: Int? = null,
    val tabletPortrait: Int? = null,
    val tabletLandscape: Int? = null,
    val ott: Int? = null,
)

/**
 * An id with a setting name and value, all strings.
 */
data class ContentCompilerKeys(val id: String? = null, val settingName: String? = null, val settingValue: String? = null)

/**
 * Mobile and ott take one size spec each, while tablet is split by orientation.
 */
data class ContentCompilerCardSize(
    val mobile: ContentCompilerCardSizeSpec? = null,
    val tablet: Tablet? = null,
    val ott: ContentCompilerCardSizeSpec? = null,
) {
    data class Tablet(val portrait: ContentCompilerCardSizeSpec? = null, val landscape: ContentCompilerCardSizeSpec? = null)
    /**
     * Width and height as optional Ints.
     */
    data class ContentCompilerCardSizeSpec(val cardWidth: Int? = null, val cardHeight: Int? = null)
}

/**
 * The buttons for each footer state are keyed by string.
 */
data class CollapsingFooter(val listCollapsed: Boolean? = null, val state: State? = null) {
    data class State(
        val collapsedState: Map<String, ContentCompilerButton>? = null,
        val expandedState: Map<String, ContentCompilerButton>? = null,
    )
}

/**
 * downloadingExpireIn is a Long while downloadingEndDate is a string.
 */
data class ContentCompilerDownloadData(
    val callback: ContentCompilerCallback? = null,
    val downloadable: Boolean? = null,
    val downloadingExpireIn: Long? = null,
    val downloadingEndDate: String? = null,
    val ttsStates: ContentCompilerDownloadStatesTTS? = null,
)

/**
 * One speech text for each of six download states.
 */
data class ContentCompilerDownloadStatesTTS(
    val notDownloaded: ContentCompilerTTS? = null,
    val preparing: ContentCompilerTTS? = null,
    val inProgress: ContentCompilerTTS? = null,
    val paused: ContentCompilerTTS? = null,
    val failed: ContentCompilerTTS? = null,
    val downloaded: ContentCompilerTTS? = null,
)

data class ContentCompilerNielsen(val nielsenSummaryTypeCode: String? = null, val adloadtype: String? = null, val type: String? = null)

data class ContentCompilerComscore(val classificationType: String? = null)

/**
 * startDate and endDate are Longs here, unlike the string dates in the text fields.
 */
data class ProgramMetaData(
    val tmsId: String? = null,
    val network: String? = null,
    val channelId: Int? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
)

data class ChannelMetaData(val network: String? = null)

data class ClickActionResponse(val action: String? = null)

/**
 * Models only an ott value.
 */
data class HeaderHeight(val ott: Int? = null)
