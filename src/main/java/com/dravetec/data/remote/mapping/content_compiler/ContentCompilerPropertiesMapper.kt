/*
 * Flattens one remote properties DTO into the domain ContentCompilerProperties2. Plain fields are
 * copied directly, and each nested block (buttons, images, headlines, navigation, request, keys,
 * tts, callback, analytics metadata, inputs, card size, download data and others) goes through its
 * own mapper. A nested topHeader is a whole module, so it is sent back through
 * ContentCompilerModuleMapper with the same isTablet value, which makes the module and property
 * mappers call each other down the tree. A new sub-mapper instance is created for each field on
 * every call.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerProperties
import com.dravetec.domain.model.content_compiler.ContentCompilerImagePoster
import com.dravetec.domain.model.content_compiler.ContentCompilerProperties2

/**
 * Within this class isTablet is only passed on to the topHeader module mapper; the merge of base
 * and tablet properties happens in ContentCompilerModuleMapper before this mapper is called.
 */
internal class ContentCompilerPropertiesMapper(val isTablet: Boolean): Mapper<ContentCompilerProperties, ContentCompilerProperties2>() {
    override fun fromDto(from: ContentCompilerProperties) = ContentCompilerProperties2(
        pageType = from.pageType,
        contentType = from.contentType,
        id = from.nId,
        iconKey = from.iconKey,
        layout = from.layout,
        videoCategory = from.videoCategory,
        textFields = TextFieldsMapper().convertNullable(from.textFields),
        buttons = ButtonMapper().convertNullableMap(from.buttons),
        primaryButtons = ButtonMapper().convertNullableList(from.primaryButtons),
        secondaryButtons = ButtonMapper().convertNullableList(from.secondaryButtons),
        menuButtons = ButtonMapper().convertNullableList(from.menuButtons),
        images = ContentCompilerImagesMapper().convertNullable(from.images),
        networkLogo = ContentCompilerImagesMapper().convertNullable(from.networkLogo),
        castingImages = ContentCompilerImagesMapper().convertNullable(from.castingImages),
        title = from.title,
        headLines = ContentCompilerHeadLinesMapper().convertNullable(from.headLines),
        parentKey = from.parentKey,
        columns = from.columns,
        listColumns = ContentCompilerListColumnsMapper().convertNullable(from.listColumns),
        mode = from.mode,
        isFullScreenMode = from.isFullScreenMode,
        orientation = from.orientation,
        videoId = from.videoId,
        adConfigId = from.adConfigId,
        nextVideoNid = from.nextVideoNid,
        childKey = from.childKey,
        navigation = ContentCompilerNavigationMapper().convertNullable(from.navigation),
        hasDivider = from.hasDivider,
        overrideHeader = from.overrideHeader,
        request = ContentCompilerRequestMapper().convertNullable(from.request),
        genres = from.genres,
        shortname = from.shortname,
        preferredProvider = from.preferredProvider,
        filter = from.filter,
        watchPercentage = from.metadata?.watchPercentage?.toDouble(),
        isPrimary = from.isPrimary,
        cardType = from.cardType,
        metadata = AnalyticsMetadataMapper().convertNullable(from.metadata)?.copy(
            genres = from.metadata?.genres ?: from.genres
        ),
        callBack = CallbackMapper().convertNullable(from.callback),
        filterObject = from.filterObject,
        topHeader = ContentCompilerModuleMapper(isTablet).convertNullable(from.topHeader),
        inputs = InputMapper().convertNullableList(from.inputs),
        cardSize = CardSizeMapper().convertNullable(from.cardSize),
        listWidth = from.listWidth,
        blurredBackground = from.blurredBackground,
        imagePoster2x3 = ContentCompilerImagePoster(
            title = from.imagePoster2x3?.title,
            url = from.imagePoster2x3?.url
        ),
        imageWidePoster16x9 = ContentCompilerImagePoster(
            title = from.imageWidePoster16x9?.title,
            url = from.imageWidePoster16x9?.url
        ),
        column = from.column,
        authRequired = from.authRequired,
        indicatorType = from.indicatorType,
        blurredOnScroll = from.blurredOnScroll,
        backgroundType = from.backgroundType,
        style = from.style,
        hideLogoWithTopBar = from.hideLogoWithTopBar,
        collapsingList = from.collapsingList,
        collapsingFooter = CollapsingFooterMapper().convertNullable(from.collapsingFooter),
        clickType = from.clickType,
        clickAction = from.action?.action,
        keys = ContentCompilerKeysMapper().convertNullable(from.keys),
        scrollMode = from.scrollMode,
        isAutoScrollEnabled = from.isAutoScrollEnabled,
        introStartTime = from.introStartTime,
        introEndTime = from.introEndTime,
        upNextScheduleTimeInterval = from.upNextScheduleTimeInterval,
        downloadData = DownloadDataMapper().convertNullable(from.downloadData),
        enabledOffline = from.enabledOffline,
        showLogoInTopBar = from.showLogoInTopBar,
        isProgressBarVisible = from.isProgressBarVisible,
        isSuggestedTitlesOnSearchEnabled = from.isSuggestedTitlesOnSearchEnabled,
        isDrawListSeparatorOnTop = from.isDrawListSeparatorOnTop,
        toTts = ContentCompilerTtsMapper().convertNullable(from.tts),
        languageLocale = from.languageLocale,
        network = from.network,
        headerHeight = from.headerHeight?.ott
    )
}
