/*
 * Adapts the content compiler DTOs and the component models to the names the table-list mappers
 * and view model use. Most members are one-line aliases: extension properties that read a field
 * under another name. The rest are top-level functions named after a model type; they take the
 * parameter names callers pass and forward them to that model. Where several parameters feed one
 * field, the first non-null value in the order listed wins. Every property reads its source on
 * each access, so nothing is cached.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.Callback
import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.button.model.ButtonSize
import com.dravetec.components.button.model.ButtonsRow
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.ImageCardDetailsModel
import com.dravetec.components.card.model.ImageCardModel
import com.dravetec.components.card.model.LinkCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.card.model.PromoHeroCardModel
import com.dravetec.components.card.model.SquareCardModel
import com.dravetec.components.category_picker.model.CategoryItem
import com.dravetec.components.category_picker.model.CategoryPickerModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.header.ListHeaderModel
import com.dravetec.components.list.model.CardSizeModel
import com.dravetec.components.list.model.CollapsingFooterModel
import com.dravetec.components.list.model.Columns
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.utils.TimeFormatter
import com.dravetec.domain.model.content_compiler.BadgeDto
import com.dravetec.domain.model.content_compiler.Button2
import com.dravetec.domain.model.content_compiler.CallbackDto
import com.dravetec.domain.model.content_compiler.ColumnsDto
import com.dravetec.domain.model.content_compiler.ContentCompilerCardSize2
import com.dravetec.domain.model.content_compiler.ContentCompilerCollapsingFooter
import com.dravetec.domain.model.content_compiler.ContentCompilerHeadLines
import com.dravetec.domain.model.content_compiler.ContentCompilerImages
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.FooterStates
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.model.content_compiler.WatchList
import com.dravetec.domain.model.content_compiler.findModule
import com.dravetec.microapp.table_list.model.TableListParams

// The names the table-list mappers and view model read, on the content compiler module as the data
// layer builds it (type, properties, children, callBack) and on the component models as they are.

/** The navigation route mapper of live TV maps the same navigation to the same route, with its url. */
typealias NavigationRouteMapper = com.dravetec.microapp.livetv.mapping.NavigationRouteMapper

/** The bottom-left badge is mapped like every other badge. */
typealias BottomLeftBadgeMapper = BadgeMapper

/**
 * A flex module reads exactly the same fields as any other module.
 */
typealias FlexContentDto = ContentDto

/**
 * content and flexContent each wrap the module in a new ContentDto on every access.
 */
val ContentCompilerItem.content: ContentDto get() = ContentDto(this)
val ContentCompilerItem.flexContent: ContentDto get() = ContentDto(this)
val ContentCompilerItem.moduleType: String? get() = type
val ContentCompilerItem.items: List<ContentCompilerItem>? get() = children
/**
 * The item's own callBack wins; the one in its properties is used only when that is null.
 */
val ContentCompilerItem.callback: CallbackDto? get() = callBack ?: properties?.callBack
/**
 * Delegates to findModule with the same type.
 */
fun ContentCompilerItem.findChildByType(type: String): ContentCompilerItem? = findModule(type)

/** A module's properties under the names the table list reads them by. */
class ContentDto(private val item: ContentCompilerItem) {
    // Read again on each access, so every property below reflects the item's current properties;
    // null properties make each of them null.
    private val properties get() = item.properties

    val moduleType: String? get() = item.type
    val id: String? get() = properties?.id
    // title, pageTitle and sectionTitle all read the same properties title.
    val title: String? get() = properties?.title
    val pageTitle: String? get() = properties?.title
    val sectionTitle: String? get() = properties?.title
    /** A page is told apart by its page type (e.g. "watchlist", "my-stuff"). */
    val titleKey: String? get() = properties?.pageType
    // The module key is the id inside the properties' keys, not the properties' own id.
    val moduleKey: String? get() = properties?.keys?.id
    val tag: String? get() = properties?.childKey
    val text get() = properties?.textFields
    val subtitle: String? get() = properties?.textFields?.subtitle
    val footerText: String? get() = properties?.textFields?.bottomDescription
    val headlines get() = properties?.headLines
    val analytics: AnalyticsMetadataModel? get() = properties?.metadata
    val analyticsMetadata: AnalyticsMetadataModel? get() = properties?.metadata
    val metadata: AnalyticsMetadataModel? get() = properties?.metadata
    val images get() = properties?.images
    val image get() = properties?.images
    val icon: String? get() = properties?.iconKey
    val navigation get() = properties?.navigation
    val navigationRoute get() = properties?.navigation
    val extras: Map<String, String>? get() = properties?.navigation?.extras
    // cardType and cardKey read the card type; cardTypeKey and cardStyle read the content type.
    val cardType: String? get() = properties?.cardType
    val cardKey: String? get() = properties?.cardType
    val cardTypeKey: String? get() = properties?.contentType
    val cardStyle: String? get() = properties?.contentType
    val layout: String? get() = properties?.layout
    val layoutMode: String? get() = properties?.layout
    // True only when the content type is exactly "livestream"; missing properties give false.
    val isLive: Boolean get() = properties?.contentType == "livestream"
    val genre: String? get() = properties?.textFields?.genre
    // The progress is the watch percentage as stored.
    val progress: Double? get() = properties?.watchPercentage
    val progressBarVisible: Boolean? get() = properties?.isProgressBarVisible
    val tts get() = properties?.toTts
    val ttsProperties get() = properties?.toTts
    /** The module carries no sort order of its own. */
    val sortOrder: Int? get() = null

    /** The card's own buttons, the first of which the card shows. */
    val buttons: List<Button2>? get() = properties?.primaryButtons
    val secondaryButtons: List<Button2>? get() = properties?.secondaryButtons
    /** The named buttons ("more" opens the options). */
    val buttonMap: Map<String, Button2>? get() = properties?.buttons
    /** The options the "more" button opens. */
    val buttonList: List<Button2>? get() = properties?.menuButtons
    // options and items read the same menu buttons as buttonList.
    val options: List<Button2>? get() = properties?.menuButtons
    // Unlike ContentCompilerItem.items, which gives the children, this gives the menu buttons.
    val items: List<Button2>? get() = properties?.menuButtons

    val isFullWidthSupported: Boolean? get() = properties?.isFullScreenMode
    val columns: ColumnsDto? get() = properties?.listColumns
    // The column count as text, for example 3 becomes "3"; no count gives null.
    val spanCount: String? get() = properties?.columns?.toString()
    val cardSize: ContentCompilerCardSize2? get() = properties?.cardSize
    val listHeader: ContentCompilerItem? get() = properties?.topHeader
    // Goes through the extension above, so the item-level callBack still takes precedence.
    val callback: CallbackDto? get() = item.callback
    val indicatorType: String? get() = properties?.indicatorType
    val gradientType: String? get() = properties?.backgroundType
    val collapsingFooter: ContentCompilerCollapsingFooter? get() = properties?.collapsingFooter
    val footerVisible: Boolean? get() = properties?.collapsingList
}

/**
 * The image url is the default image.
 */
val ContentCompilerImages.url: String? get() = default

/**
 * primary, primarySlot and title all read slot 1; secondary and secondarySlot read slot 2.
 */
val ContentCompilerHeadLines.primary get() = slot1
val ContentCompilerHeadLines.primarySlot get() = slot1
val ContentCompilerHeadLines.title get() = slot1
val ContentCompilerHeadLines.secondary get() = slot2
val ContentCompilerHeadLines.secondarySlot get() = slot2
/** A second slot without text is no subtitle. */
val ContentCompilerHeadLines.subtitle get() = slot2?.takeIf { it.text != null }
/**
 * The notice card is the headlines' description.
 */
val ContentCompilerHeadLines.noticeCard get() = description

/**
 * Portrait counts are used for phones and tablets, and the ott count for desktop.
 */
val ColumnsDto.mobile: Int? get() = mobilePortrait
val ColumnsDto.tablet: Int? get() = tabletPortrait
val ColumnsDto.desktop: Int? get() = ott

/**
 * A tablet card uses the portrait size.
 */
val ContentCompilerCardSize2.tablet get() = portrait

/**
 * The footer's button states: the collapsed state gives the primary buttons and the expanded state
 * the secondary ones.
 */
val ContentCompilerCollapsingFooter.buttons: FooterStates? get() = states
/**
 * Whether the footer collapses follows listCollapsed.
 */
val ContentCompilerCollapsingFooter.collapsible: Boolean get() = listCollapsed
val FooterStates.primaryButtons get() = collapsedState
val FooterStates.secondaryButtons get() = expandedState

/**
 * text, image and badgeType read the badge's title, url and type; image and imageUrl are the same
 * url.
 */
val BadgeDto.text: String? get() = title
val BadgeDto.image: String? get() = url
val BadgeDto.imageUrl: String? get() = url
val BadgeDto.badgeType: String? get() = type
/**
 * A null value is replaced with an empty string before the lookup by value.
 */
fun BadgeType.Companion.fromValue(value: String?): BadgeType = fromValue(value.orEmpty())

val Button2.iconKey: String? get() = properties?.iconKey

/**
 * The callback's name, content id and endpoint key appear as text, payload and metadata.
 */
val CallbackDto.text: String? get() = name
val CallbackDto.payload: String? get() = contentId
val CallbackDto.metadata: String? get() = endpointKey

/** The callback keeps only its url. */
val Callback.title: String? get() = null

/**
 * Image width and height come from the params' image size.
 */
val TableListParams.width: Int get() = imageWidth
val TableListParams.height: Int get() = imageHeight

/**
 * id, value and type all give the card type's placeholder type.
 */
val BaseListComponent.CardType.id: Int get() = placeHolderType
val BaseListComponent.CardType.value: Int get() = placeHolderType
val BaseListComponent.CardType.type: Int get() = placeHolderType

/**
 * Forwards both keys to fromKey in the same order.
 */
fun ListCardType.Companion.from(cardKey: String?, type: String?): ListCardType = fromKey(cardKey, type)

/**
 * Both names call create, so an unknown action yields whatever create returns, possibly null.
 */
fun ClickAction.Companion.of(action: String?): ClickAction? = create(action)
fun ClickAction.Companion.fromValue(action: String?): ClickAction? = create(action)

/**
 * first, firstState and previous give the default state; second and next give the active state.
 * TableListFragment compares an option's click action with next's analytics action.
 */
val ButtonModel.first: ButtonModel? get() = defaultState
val ButtonModel.firstState: ButtonModel? get() = defaultState
val ButtonModel.previous: ButtonModel? get() = defaultState
val ButtonModel.second: ButtonModel? get() = activeState
val ButtonModel.next: ButtonModel? get() = activeState
val ButtonModel.text: String? get() = title
val ButtonModel.analytics: AnalyticsMetadataModel? get() = analyticsMetadata

/**
 * The three parameters fill the default state, the active state and the size; every other field is
 * copied unchanged.
 */
fun ButtonModel.copy(first: ButtonModel?, second: ButtonModel?, size: ButtonSize?): ButtonModel =
    copy(defaultState = first, activeState = second, size = size)

/** A watch-list button's analytics mark it watched. */
val AnalyticsMetadataModel.watched: Boolean? get() = isWatchlistButton
/**
 * The analytics id reads nId.
 */
val AnalyticsMetadataModel.id: String? get() = nId

/**
 * cards and listCards both return the list's items.
 */
val ListModel.cards: List<BaseMobileCardModel> get() = items
val ListModel.listCards: List<BaseMobileCardModel> get() = items

/**
 * Reads and writes the card's options. TableListFragment takes the option cards it shows in its
 * dialog from here.
 */
var BaseMobileCardModel.list: ListModel?
    get() = options
    set(value) {
        options = value
    }

/** A card that shows its progress bar gets its progress from the recently watched list. */
val BaseMobileCardModel.watched: Boolean? get() = isProgressBarVisible

/**
 * Reads and writes the card's progress bar model.
 */
var BaseMobileCardModel.progressBar: ProgressBarModel?
    get() = progressBarModel
    set(value) {
        progressBarModel = value
    }

/**
 * The promo card's badge is its top-left badge.
 */
var PromoHeroCardModel.badge: BadgeModel?
    get() = topLeftBadge
    set(value) {
        topLeftBadge = value
    }

/**
 * setParent and setParentCard both store the card as the option's parent card.
 */
fun OptionCardModel.setParent(card: BaseMobileCardModel) {
    parentCard = card
}

fun OptionCardModel.setParentCard(card: BaseMobileCardModel) {
    parentCard = card
}

val WatchList.WatchListItem.id: String get() = nid
/**
 * Uses the asset id when present, otherwise the bcid.
 */
val RecentlyWatchedItem.id: String get() = assetId ?: bcid
/**
 * The playback position is the watched value.
 */
val RecentlyWatchedItem.position: Long get() = watched

/**
 * Returns calculatePercentage for the same position and duration, converted to Double.
 */
fun TimeFormatter.calculateProgress(position: Long, duration: Long): Double =
    calculatePercentage(position, duration).toDouble()

/** Rows may be missing; the missing ones are left out. */
fun ButtonsRowMapper.convertNullable(rows: List<List<Button2>?>): List<ButtonsRow> = convert(rows.filterNotNull())

/**
 * A null analytics value is replaced with AnalyticsMetadataModel() built without arguments before
 * the mapper is created.
 */
fun ListOfListsMapper(params: TableListParams, analyticsMetadata: AnalyticsMetadataModel?): ListOfListsMapper =
    ListOfListsMapper(params, analyticsMetadata ?: AnalyticsMetadataModel())

// The models under the parameter names the mappers pass.

fun AnalyticsMetadataModel(
    ctxAnalytics: AnalyticsMetadataModel? = null,
    parentAnalytics: AnalyticsMetadataModel? = null,
    parentAnalyticsMetadataModel: AnalyticsMetadataModel? = null,
): AnalyticsMetadataModel = AnalyticsMetadataModel(child = ctxAnalytics, parent = parentAnalytics ?: parentAnalyticsMetadataModel)

/**
 * The utterance becomes the model's speech text.
 */
fun TTSModel(utterance: String?): TTSModel = TTSModel(speechText = utterance)

/**
 * routeModel wins over primaryNavigation; the card's route is null only when both are null.
 */
fun MobileMetaDataModel(routeModel: NavigationRouteModel? = null, primaryNavigation: NavigationRouteModel? = null): MobileMetaDataModel =
    MobileMetaDataModel(navigationRoute = routeModel ?: primaryNavigation)

/**
 * Each field takes the first non-null of its aliases in order. For example, placeHolderType = 2
 * with key = 5 gives placeholderType 2, and width null with imageWidth 300 gives width 300.
 */
fun ImageModel(
    url: String? = null,
    placeholder: String? = null,
    placeholdertext: String? = null,
    placeholderText: String? = null,
    placeholderType: Int? = null,
    placeHolderType: Int? = null,
    key: Int? = null,
    width: Int? = null,
    height: Int? = null,
    imageWidth: Int? = null,
    imageHeight: Int? = null,
): ImageModel = ImageModel(
    url = url,
    placeholder = placeholder ?: placeholdertext ?: placeholderText,
    placeholderType = placeholderType ?: placeHolderType ?: key,
    width = width ?: imageWidth,
    height = height ?: imageHeight,
)

/**
 * A string key becomes the image url.
 */
fun ImageModel(key: String): ImageModel = ImageModel(url = key)

/**
 * The text, icon, image and badge type go to the badge's text, icon, image and badgeType.
 */
fun BadgeModel(
    textModel: TextModel? = null,
    iconModel: IconModel? = null,
    image: ImageModel? = null,
    badgeType: BadgeType? = null,
): BadgeModel = BadgeModel(text = textModel, icon = iconModel, image = image, badgeType = badgeType)

/**
 * list wins over subheadingBadges, and secondaryList over secondarySubheadingBadges.
 */
fun SubheadingsModel(
    list: List<BadgeModel>? = null,
    secondaryList: List<BadgeModel>? = null,
    subheadingBadges: List<BadgeModel>? = null,
    secondarySubheadingBadges: List<BadgeModel>? = null,
): SubheadingsModel = SubheadingsModel(
    primarySubheading = list ?: subheadingBadges,
    secondarySubheading = secondaryList ?: secondarySubheadingBadges,
)

/**
 * first and second become the default and active states.
 */
fun ButtonModel(
    title: String? = null,
    icon: IconModel? = null,
    navigationRoute: NavigationRouteModel? = null,
    first: ButtonModel? = null,
    second: ButtonModel? = null,
    analyticsMetadata: AnalyticsMetadataModel? = null,
): ButtonModel = ButtonModel(
    title = title,
    icon = icon,
    navigationRoute = navigationRoute,
    defaultState = first,
    activeState = second,
    analyticsMetadata = analyticsMetadata,
)

/**
 * Only url reaches the callback.
 */
fun Callback(text: String?, url: String?, type: String?, payload: String?, metadata: String?): Callback = Callback(url = url)

/**
 * desktop becomes the tv column count.
 */
fun Columns(mobile: Int, tablet: Int, desktop: Int): Columns = Columns(mobile = mobile, tablet = tablet, tv = desktop)

/**
 * The lists and the load callback go to lists and callback.
 */
fun ListOfListsModel(listOfLists: List<ListModel>, onLoadCallback: Callback?): ListOfListsModel =
    ListOfListsModel(lists = listOfLists, callback = onLoadCallback)

/**
 * Only text reaches the item, as its title.
 */
fun CategoryItem(text: String, subtitle: String?): CategoryItem = CategoryItem(title = text)

/**
 * The title and items go through; subtitle does not.
 */
fun CategoryPickerModel(title: String?, subtitle: String?, categoryItems: List<CategoryItem>): CategoryPickerModel =
    CategoryPickerModel(title = title, items = categoryItems)

/**
 * The items fall back to listCards and then to an empty list, so the model always gets a list.
 * title wins over header. For example, ListModel(header = h) gives the title h. Only items,
 * cardType, title, subTitle, layoutMode, columns, spanCount, cardSize and the callback reach the
 * model.
 */
fun ListModel(
    items: List<BaseMobileCardModel>? = null,
    listCards: List<BaseMobileCardModel>? = null,
    cardType: BaseListComponent.CardType? = null,
    title: TextModel? = null,
    header: TextModel? = null,
    subTitle: TextModel? = null,
    layoutMode: Int = 0,
    columns: Columns? = null,
    spanCount: Int? = null,
    cardSize: CardSizeModel? = null,
    callbackModel: Callback? = null,
    autoScrollDelay: Int? = null,
    isHeadline: Boolean? = null,
    listHeader: ListHeaderModel? = null,
    isNotHorizontal: Boolean? = null,
    isFullWidthSupported: Boolean? = null,
    badgeModel: BadgeModel? = null,
    mainTabId: String? = null,
    iconModel: BadgeModel? = null,
    indicatorType: Any? = null,
    gradientType: Any? = null,
    collapsingFooterModel: CollapsingFooterModel? = null,
): ListModel = ListModel(
    items = items ?: listCards ?: emptyList(),
    cardType = cardType,
    title = title ?: header,
    subTitle = subTitle,
    layoutMode = layoutMode,
    columns = columns,
    spanCount = spanCount,
    cardSize = cardSize,
    callback = callbackModel,
)

/**
 * title (else header), description and subtitle fill the card's titles 1 to 3 in that order. A
 * genre becomes a one-item list, so "Drama" gives [TextModel("Drama")]. In each alias pair the
 * first non-null value wins.
 */
fun MobileCardModel(
    image: ImageModel? = null,
    title: TextModel? = null,
    header: TextModel? = null,
    description: TextModel? = null,
    subtitle: TextModel? = null,
    badge: BadgeModel? = null,
    leadingBadge: BadgeModel? = null,
    metaData: MobileMetaDataModel? = null,
    cardAction: MobileMetaDataModel? = null,
    buttonModel: ButtonModel? = null,
    actionButton: ButtonModel? = null,
    icon: IconModel? = null,
    subheadings: SubheadingsModel? = null,
    subheadingTextModel: SubheadingsModel? = null,
    analyticsMetadataModel: AnalyticsMetadataModel? = null,
    analyticsMetadata: AnalyticsMetadataModel? = null,
    cardType: BaseListComponent.CardType? = null,
    options: ListModel? = null,
    genre: String? = null,
    tts: TTSModel? = null,
    metaText: Any? = null,
    debugMetadata: Any? = null,
): MobileCardModel = MobileCardModel(
    imageModel = image,
    cardTitle1 = title ?: header,
    cardTitle2 = description,
    cardTitle3 = subtitle,
    topLeftBadgeModel = badge ?: leadingBadge,
    actionButton = buttonModel ?: actionButton,
    metaData = metaData ?: cardAction,
    serverMetadata = analyticsMetadataModel ?: analyticsMetadata,
    genres = genre?.let { listOf(TextModel(it)) },
    actionIcon = icon,
    subheadings = subheadings ?: subheadingTextModel,
    cardType = cardType,
    options = options,
    ttsModel = tts,
)

/**
 * briefTitle, subHeading and briefParagraph fill the details' title, subtitle and description.
 */
fun ImageCardDetailsModel(
    briefTitle: TextModel?,
    briefParagraph: TextModel?,
    briefSubheadings: SubheadingsModel?,
    subHeading: TextModel?,
    briefSubParagraphPosition: ImageCardDetailsModel.Position,
): ImageCardDetailsModel = ImageCardDetailsModel(
    title = briefTitle,
    subtitle = subHeading,
    description = briefParagraph,
    subheadings = briefSubheadings,
    position = briefSubParagraphPosition,
)

/**
 * The card id becomes the model's id, analytics becomes its server metadata, and type becomes its
 * card type.
 */
fun ImageCardModel(
    image: ImageModel?,
    progress: ProgressBarModel?,
    topLeftBadge: BadgeModel?,
    bottomLeftBadge: BadgeModel?,
    bottomRightBadge: BadgeModel?,
    cardId: String?,
    mobileMetaData: MobileMetaDataModel?,
    cardDetails: ImageCardDetailsModel?,
    analytics: AnalyticsMetadataModel?,
    extras: Any?,
    type: BaseListComponent.CardType?,
    options: ListModel?,
    linkId: String?,
    isLive: Boolean?,
    tts: TTSModel?,
): ImageCardModel = ImageCardModel(
    imageModel = image,
    progressBarModel = progress,
    topLeftBadgeModel = topLeftBadge,
    bottomLeftBadgeModel = bottomLeftBadge,
    bottomRightBadgeModel = bottomRightBadge,
    metaData = mobileMetaData,
    imageCardDetailsModel = cardDetails,
    serverMetadata = analytics,
    cardType = type,
    options = options,
    id = cardId,
    ttsModel = tts,
)

/**
 * buttonRows fills buttonsRows, and progressBarVisible fills isProgressBarVisible.
 */
fun PromoHeroCardModel(
    image: ImageModel?,
    topLeftBadge: BadgeModel?,
    title: TextModel?,
    titleImage: ImageModel?,
    subheadings: SubheadingsModel?,
    description: TextModel?,
    primaryButtons: List<ButtonModel>?,
    secondaryButtons: List<ButtonModel>?,
    buttonRows: List<ButtonsRow>?,
    mobileMetaData: MobileMetaDataModel?,
    analytics: AnalyticsMetadataModel?,
    cardType: BaseListComponent.CardType?,
    id: String?,
    progressBarVisible: Boolean?,
    ttsModel: TTSModel?,
): PromoHeroCardModel = PromoHeroCardModel(
    imageModel = image,
    topLeftBadge = topLeftBadge,
    title = title,
    titleImage = titleImage,
    subheadings = subheadings,
    description = description,
    primaryButtons = primaryButtons,
    secondaryButtons = secondaryButtons,
    buttonsRows = buttonRows,
    metaData = mobileMetaData,
    serverMetadata = analytics,
    cardType = cardType,
    id = id,
    isProgressBarVisible = progressBarVisible,
    ttsModel = ttsModel,
)

/**
 * The meta data comes from mobileMetaData and the server metadata from analytics.
 */
fun SquareCardModel(
    image: ImageModel?,
    topLeftBadge: BadgeModel?,
    title: TextModel?,
    description: TextModel?,
    mobileMetaData: MobileMetaDataModel?,
    isChecked: Boolean,
    analytics: AnalyticsMetadataModel?,
    cardType: BaseListComponent.CardType?,
    ttsModel: TTSModel?,
): SquareCardModel = SquareCardModel(
    image = image,
    topLeftBadge = topLeftBadge,
    title = title,
    description = description,
    metaData = mobileMetaData,
    serverMetadata = analytics,
    cardType = cardType,
    ttsModel = ttsModel,
)

/**
 * The right icon becomes the card's icon and the title its card title.
 */
fun LinkCardModel(
    title: TextModel,
    mobileMetaData: MobileMetaDataModel?,
    rightIcon: IconModel?,
    analytics: AnalyticsMetadataModel?,
    type: BaseListComponent.CardType?,
    tts: TTSModel?,
): LinkCardModel = LinkCardModel(
    cardTitle = title,
    metaData = mobileMetaData,
    serverMetadata = analytics,
    cardType = type,
    icon = rightIcon,
    ttsModel = tts,
)

/**
 * header, leadingIcon, actionButton, analyticsMetadata and cardAction fill title, icon, button,
 * analytics and metaData. The click action passes through for the watch-list check in
 * TableListFragment.
 */
fun OptionCardModel(
    header: TextModel?,
    leadingIcon: IconModel?,
    trailingIcon: IconModel?,
    actionButton: ButtonModel?,
    clickAction: ClickAction?,
    parentCardDeletable: Boolean,
    analyticsMetadata: AnalyticsMetadataModel?,
    cardAction: MobileMetaDataModel?,
): OptionCardModel = OptionCardModel(
    title = header,
    icon = leadingIcon,
    button = actionButton,
    clickAction = clickAction,
    analytics = analyticsMetadata,
    metaData = cardAction,
)
