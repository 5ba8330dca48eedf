/*
 * Every analytics field is nullable and parcelable, so a model can travel in Android bundles and
 * be layered. The secondary constructor merges a child model over a parent field by field. The
 * nested Nielsen and Comscore classes group those providers' fields.
 */
package com.dravetec.core.analytics.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The analytics data a content item carries. An item's model is built over its parent's: each
 * value the item lacks comes from the parent (list, page).
 */
@Parcelize
data class AnalyticsMetadataModel(
    val nId: String? = null,
    val videoId: String? = null,
    val url: String? = null,
    val pageType: String? = null,
    val episodeNumber: String? = null,
    val seasonNumber: String? = null,
    val showName: String? = null,
    val title: String? = null,
    val contentType: String? = null,
    val genres: List<String>? = null,
    val elementType: String? = null,
    val action: String? = null,
    val label: String? = null,
    val clickthroughUrl: String? = null,
    val itemText: String? = null,
    val listMode: String? = null,
    val listTitle: String? = null,
    val listPosition: Int? = null,
    val navigationTitle: String? = null,
    val componentName: String? = null,
    val navComponentName: String? = null,
    val isPlayback: Boolean? = null,
    val isNavigation: Boolean? = null,
    val channel: String? = null,
    val isLive: Boolean? = null,
    val isFullVideo: Boolean? = null,
    val isRelatedToShow: Boolean? = null,
    val duration: Long? = null,
    val authPlaybackEnd: String? = null,
    val authPlaybackStart: String? = null,
    val unauthPlaybackEnd: String? = null,
    val unauthPlaybackStart: String? = null,
    val premiereDate: String? = null,
    val nielsen: Nielsen? = null,
    val comscore: Comscore? = null,
    val isWatchlistButton: Boolean? = null,
    val typeOfContent: String? = null,
    val watchlistAction: String? = null,
    val seriesName: String? = null,
    val seriesNid: String? = null,
    val position: Int? = null,
) : Parcelable {
    // The arguments are positional and must follow the primary constructor's order exactly.
    // Adding, removing or reordering a field means changing this list too; otherwise values land
    // in the wrong field, since many share the type String?. Only null falls through to the
    // parent, so a child's false isPlayback or empty genres list still wins. Nested objects are
    // taken whole, not merged. Example: a child with title "Ep 1" over a parent with title "Show"
    // and pageType "series" gives title "Ep 1" and pageType "series". Two null arguments give an
    // all-null model.
    constructor(child: AnalyticsMetadataModel?, parent: AnalyticsMetadataModel?) : this(
        child?.nId ?: parent?.nId,
        child?.videoId ?: parent?.videoId,
        child?.url ?: parent?.url,
        child?.pageType ?: parent?.pageType,
        child?.episodeNumber ?: parent?.episodeNumber,
        child?.seasonNumber ?: parent?.seasonNumber,
        child?.showName ?: parent?.showName,
        child?.title ?: parent?.title,
        child?.contentType ?: parent?.contentType,
        child?.genres ?: parent?.genres,
        child?.elementType ?: parent?.elementType,
        child?.action ?: parent?.action,
        child?.label ?: parent?.label,
        child?.clickthroughUrl ?: parent?.clickthroughUrl,
        child?.itemText ?: parent?.itemText,
        child?.listMode ?: parent?.listMode,
        child?.listTitle ?: parent?.listTitle,
        child?.listPosition ?: parent?.listPosition,
        child?.navigationTitle ?: parent?.navigationTitle,
        child?.componentName ?: parent?.componentName,
        child?.navComponentName ?: parent?.navComponentName,
        child?.isPlayback ?: parent?.isPlayback,
        child?.isNavigation ?: parent?.isNavigation,
        child?.channel ?: parent?.channel,
        child?.isLive ?: parent?.isLive,
        child?.isFullVideo ?: parent?.isFullVideo,
        child?.isRelatedToShow ?: parent?.isRelatedToShow,
        child?.duration ?: parent?.duration,
        child?.authPlaybackEnd ?: parent?.authPlaybackEnd,
        child?.authPlaybackStart ?: parent?.authPlaybackStart,
        child?.unauthPlaybackEnd ?: parent?.unauthPlaybackEnd,
        child?.unauthPlaybackStart ?: parent?.unauthPlaybackStart,
        child?.premiereDate ?: parent?.premiereDate,
        child?.nielsen ?: parent?.nielsen,
        child?.comscore ?: parent?.comscore,
        child?.isWatchlistButton ?: parent?.isWatchlistButton,
        child?.typeOfContent ?: parent?.typeOfContent,
        child?.watchlistAction ?: parent?.watchlistAction,
        child?.seriesName ?: parent?.seriesName,
        child?.seriesNid ?: parent?.seriesNid,
        child?.position ?: parent?.position,
    )

    // Parcelize needs Parcelable on this nested type as well, because the outer model writes it
    // into the parcel as a property.
    @Parcelize
    data class Nielsen(val nielsenSummaryTypeCode: String? = null, val adloadtype: String? = null, val type: String? = null) : Parcelable

    // Parcelable for the same reason as Nielsen: the outer model parcels it as a field.
    @Parcelize
    data class Comscore(val classificationType: String? = null) : Parcelable
}
