/*
 * Converts content-compiler analytics metadata into the shared AnalyticsMetadataModel. Almost
 * every field is copied directly; only the nested nielsen and classification blocks are converted
 * through their own mappers.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerAnalyticsMetadata

class AnalyticsMetadataMapper : Mapper<ContentCompilerAnalyticsMetadata,AnalyticsMetadataModel>() {
    override fun fromDto(metadata: ContentCompilerAnalyticsMetadata): AnalyticsMetadataModel {
        // Every argument before position is positional, so the order must match the
        // AnalyticsMetadataModel constructor exactly. Swapping two neighbouring arguments of the
        // same type would still compile but would store the values in the wrong properties. New
        // nested mapper instances are created on every call, and nothing is cached between
        // conversions.
        return AnalyticsMetadataModel(
            metadata.nId,
            metadata.videoId,
            metadata.url,
            metadata.pageType,
            metadata.episodeNumber,
            metadata.seasonNumber,
            metadata.showName,
            metadata.title,
            metadata.contentType,
            metadata.genres,
            metadata.elementType,
            metadata.action,
            metadata.label,
            metadata.clickthroughUrl,
            metadata.itemText,
            metadata.listMode,
            metadata.listTitle,
            metadata.listPosition,
            metadata.navigationTitle,
            metadata.componentName,
            metadata.navComponentName,
            metadata.isPlayback,
            metadata.isNavigation,
            metadata.channel,
            metadata.isLive,
            metadata.isFullVideo,
            metadata.isRelatedToShow,
            metadata.duration,
            metadata.authPlaybackEnd,
            metadata.authPlaybackStart,
            metadata.unauthPlaybackEnd,
            metadata.unauthPlaybackStart,
            metadata.premiereDate,
            ContentCompilerNielsenMapper().convertNullable(metadata.nielsen),
            ComscoreMapper().convertNullable(metadata.comscore),
            metadata.isWatchlistButton,
            metadata.typeOfContent,
            metadata.watchlistAction,
            metadata.seriesName,
            metadata.seriesNid,
            position = metadata.position,
        )
    }
}
