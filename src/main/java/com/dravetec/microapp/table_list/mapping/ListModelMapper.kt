/*
 * Converts a content-compiler item of the list module type into a ListModel for the table-list
 * screen. fromDto first rejects other module types. It then reads the card type from the first
 * child and picks one card mapper for all children with createCardMapper. On tablets,
 * addNoticeCard may then insert an extra card at the front. Layout, column, subtitle and footer
 * settings are then read from the item's flexContent. Device form factor comes from
 * LocalAppConfig, resolved through Koin when the mapper is built.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.utils.MappingUtils
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.indicator.model.IndicatorType
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.CollapsingFooterModel
import com.dravetec.components.list.model.Columns
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.table_list.mapping.FlexContentDto
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.microapp.table_list.model.TableListParams
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The constructor's params and analyticsMetadata are handed on to every card mapper this class
 * creates, and analyticsMetadata is also paired with each item's own metadata.
 */
class ListModelMapper(
    private val params: TableListParams,
    private val analyticsMetadata: AnalyticsMetadataModel?,
) : Mapper<ContentCompilerItem, ListModel>(), KoinComponent {
    /**
     * Resolved at construction time, so a LocalAppConfig must be registered in Koin before this
     * mapper is created; its isTablet flag steers the subtitle, notice-card insertion and the hero
     * card mappers.
     */
    private val config = get<LocalAppConfig>()
    override fun ContentCompilerItem.fromDto(): ListModel {
        // Any moduleType other than the list type makes conversion throw rather than return a
        // partial model.
        if (moduleType != ModuleType.LIST.type) {
            throw RuntimeException("Module isn't List!")
        }
        // The local name shadows the constructor property, hence the this@ListModelMapper
        // qualifier to reach the one passed in.
        val analyticsMetadata =
            AnalyticsMetadataModel(
                flexContent?.analyticsMetadata,
                this@ListModelMapper.analyticsMetadata,
            )
        // The card type is taken from the first child item
        val cardType =
            ListCardType.from(
                items?.firstOrNull()?.flexContent?.cardType,
                items?.firstOrNull()?.flexContent?.cardStyle,
            ).cardType

        // Every child is converted by the same mapper, chosen from the first child's type; a null
        // items list converts as empty. The result is held as an ArrayList because addNoticeCard
        // inserts into it in place.
        val cardList =
            createCardMapper(
                cardType = cardType,
                params = params,
                analyticsMetadata = analyticsMetadata,
            ).convertList(items ?: emptyList()) as ArrayList<BaseMobileCardModel>

        // True for any position other than 0, including a missing one: position 3 or null gives
        // true, only 0 gives false.
        val isNotHorizontal = (flexContent?.analyticsMetadata?.position != 0)

        val isFullWidthSupported = flexContent?.isFullWidthSupported ?: false

        // Must run after the cards are built and before the model is returned, so that the notice
        // card lands at index 0 of the list handed to ListModel.
        addNoticeCard(cardList, flexContent)

        val layoutMode = MappingUtils.parseLayoutMode(flexContent?.layoutMode)
        // Each missing column count defaults to 1, e.g. columns with only mobile = 2 give (2, 1,
        // 1).
        val columns = Columns(
            mobile = flexContent?.columns?.mobile ?: 1,
            tablet = flexContent?.columns?.tablet ?: 1,
            desktop = flexContent?.columns?.desktop ?: 1,
        )
        // With layoutMode 1 and more than one tablet column the span is fixed at 2, e.g. tablet =
        // 4 still gives 2; otherwise the parsed spanCount is used.
        val spanCount = if (layoutMode == 1 && columns.tablet > 1) 2 else {
            MappingUtils.parseSpanCount(flexContent?.spanCount)
        }
        return ListModel(
            spanCount = spanCount,
            layoutMode = layoutMode,
            columns = columns,
            autoScrollDelay = 5000,
            title = TextModel(flexContent?.headlines?.title?.text),
            subTitle =
                if (flexContent?.headlines?.subtitle != null) {
                    // A real subtitle wins; without one, phones show the notice text as subtitle,
                    // while tablets get null because addNoticeCard shows that text as a card
                    // instead.
                    TextModel(flexContent?.headlines?.subtitle?.text)
                } else if (!config.isTablet) {
                    TextModel(flexContent?.headlines?.noticeCard?.text)
                } else {
                    null
                },
            cardType = cardType,
            items = cardList,
            cardSize = if (layoutMode == 0) {
                // Card size is mapped only when layoutMode is 0; every other mode passes null.
                CardSizeMapper().convertNullable(flexContent?.cardSize)
            } else {
                null
            },
            isHeadline = flexContent?.headlines?.title?.hasTitleDivider ?: false,
            listHeader = ListHeaderMapper().convertNullable(flexContent?.listHeader),
            isNotHorizontal = isNotHorizontal,
            isFullWidthSupported = isFullWidthSupported,
            callbackModel = CallbackMapper().convertNullable(flexContent?.callback),
            badgeModel = BadgeMapper().convertNullable(flexContent?.text?.topLeftBadge),
            mainTabId = flexContent?.sectionTitle,
            iconModel = BadgeMapper().convertNullable(flexContent?.headlines?.badge),
            indicatorType = IndicatorType.from(flexContent?.indicatorType),
            gradientType = if (flexContent?.gradientType == "horizontal_gradient") {
                "horizontal_gradient"
            } else {
                // Only the exact value "horizontal_gradient" is passed through; any other string
                // or a missing value gives null.
                null
            },
            collapsingFooterModel = createFooter(this),
        )
    }

    /**
     * Returns null when the item has no collapsingFooter. Only the first entry of each button
     * map's values is used, so the order of those maps decides which button text is shown.
     */
    fun createFooter(item: ContentCompilerItem) = item.flexContent?.collapsingFooter?.let {
        val collapsingFooterActionsModelPrimary =
            it.buttons?.primaryButtons?.values?.firstOrNull()
        val collapsingFooterActionsModelSec =
            it.buttons?.secondaryButtons?.values?.firstOrNull()

        CollapsingFooterModel(
            externalVisibility = item.flexContent?.footerVisible,
            collapsible = it.collapsible,
            primaryText = collapsingFooterActionsModelPrimary?.properties?.textFields?.title,
            secondaryText = collapsingFooterActionsModelSec?.properties?.textFields?.title,
        )
    }

    /**
     * Mutates cardList in place and returns nothing.
     */
    fun addNoticeCard(
        cardList: ArrayList<BaseMobileCardModel>,
        flexContent: FlexContentDto?,
    ) {
        val noticeCard = flexContent?.headlines?.noticeCard?.text
        // All three conditions must hold: a tablet, a non-empty notice text, and a first card that
        // is a MobileCardModel; an empty cardList also fails the first check, so no card is added.
        if (cardList.firstOrNull() is MobileCardModel && !noticeCard.isNullOrEmpty() && config.isTablet) {
            cardList.add(0, MobileCardModel(cardTitle1 = TextModel(noticeCard)))
        }
    }

    /**
     * Maps the list's card type to the mapper for its children. FeatureCard, PromoHeroCard and
     * FilmHeroDetailCard all get PromoHeroCardMapper with the tablet flag. LinkCardMapper gets
     * only the analytics metadata. Any type not matched falls through to TableListCardMapper,
     * which also receives cardType.
     */
    fun createCardMapper(
        cardType: BaseListComponent.CardType,
        params: TableListParams,
        analyticsMetadata: AnalyticsMetadataModel?,
    ): Mapper<ContentCompilerItem, out BaseMobileCardModel> {
        return if (cardType == BaseListComponent.CardType.ImageCard) {
            TableListImageCardMapper(params, analyticsMetadata)
        } else if (cardType == BaseListComponent.CardType.FeatureCard) {
            PromoHeroCardMapper(params, analyticsMetadata, config.isTablet)
        } else if (cardType == BaseListComponent.CardType.PromoHeroCard || cardType == BaseListComponent.CardType.FilmHeroDetailCard) {
            PromoHeroCardMapper(params, analyticsMetadata, config.isTablet)
        } else if (cardType == BaseListComponent.CardType.SquareCard) {
            SquareCardMapper(params, analyticsMetadata)
        } else if (cardType == BaseListComponent.CardType.GenreCard) {
            GenreCardMapper(params, analyticsMetadata)
        } else if (cardType == BaseListComponent.CardType.ExtendedDescriptionCard) {
            ContentCardMapper(params, analyticsMetadata)
        } else if (cardType == BaseListComponent.CardType.LiveEpgCard) {
            TableListCardMapper2(params, analyticsMetadata)
        } else if (cardType == BaseListComponent.CardType.LinkCard) {
            LinkCardMapper(analyticsMetadata)
        } else {
            TableListCardMapper(params, analyticsMetadata, cardType)
        }
    }
}
