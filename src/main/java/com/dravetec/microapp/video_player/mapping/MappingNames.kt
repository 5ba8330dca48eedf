/*
 * Gives the player's mappers their own names over the content compiler item, its properties,
 * navigation, badge and the EPG program, and most of them forward one field of the data layer's
 * model unchanged. Some read a nested field, and a few read a constant null, so a mapper that
 * reads those gets no value whatever the page holds. The ButtonModel function at the end lets
 * mappers build a button from text, icon and navigation, which it passes on as title, icon and
 * navigationRoute.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.BadgeDto
import com.dravetec.domain.model.content_compiler.ContentCompilerImages
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ContentCompilerNavigation2
import com.dravetec.domain.model.content_compiler.ContentCompilerProperties2
import com.dravetec.domain.model.content_compiler.findModule
import com.dravetec.epg.domain.entities.Program

// The names the player's mappers read, on the content compiler page as the data layer builds it.
// Where the page has no such value, the name reads null.

internal val ContentCompilerItem.content: ContentCompilerProperties2? get() = properties
/**
 * Delegates to the data layer's findModule by module type; the result is nullable, so callers have
 * to handle a missing child.
 */
internal fun ContentCompilerItem.findChild(type: String): ContentCompilerItem? = findModule(type)

internal val ContentCompilerProperties2.text get() = textFields
internal val ContentCompilerProperties2.analyticsMetadata get() = metadata
internal val ContentCompilerProperties2.callback get() = callBack
/**
 * Goes through metadata, so a page without metadata gives a null episode number rather than
 * failing.
 */
internal val ContentCompilerProperties2.episodeNumber get() = metadata?.episodeNumber
internal val ContentCompilerProperties2.cardVariant get() = cardType
internal val ContentCompilerProperties2.introStart get() = introStartTime
internal val ContentCompilerProperties2.introEnd get() = introEndTime
internal val ContentCompilerProperties2.contentId get() = id
/**
 * The video URL is the callback's url, so it is null whenever the page carries no callback.
 */
internal val ContentCompilerProperties2.videoUrl get() = callBack?.url
internal val ContentCompilerProperties2.subtitle get() = textFields?.subtitle
/**
 * Always null, as is thumbnails below, so a mapper reading either from the page never gets a saved
 * position or images this way.
 */
internal val ContentCompilerProperties2.resumePosition: Long? get() = null
internal val ContentCompilerProperties2.thumbnails: ContentCompilerImages? get() = null
internal val ContentCompilerImages.imageUrl get() = default
/**
 * Both always null for any metadata, so the session id and the resume flag never come from
 * analytics metadata.
 */
internal val AnalyticsMetadataModel.sessionId: String? get() = null
internal val AnalyticsMetadataModel.csaResumeFlag: Boolean? get() = null

internal val ContentCompilerNavigation2.name get() = microAppType
internal val ContentCompilerNavigation2.path get() = url
/**
 * Always null, so a navigation title read through this name is never set.
 */
internal val ContentCompilerNavigation2.title: String? get() = null
internal val ContentCompilerNavigation2.type get() = screenDesignType

internal val BadgeDto.text get() = title
internal val BadgeDto.iconKey get() = icon
internal val BadgeDto.imageUrl get() = url

internal val Program.programShowTitle2 get() = programShowTitle
/**
 * The episode number is the program's season-and-episode field as the EPG gives it, not a plain
 * number.
 */
internal val Program.programEpisodeNumber get() = programSNumberENumber

/** The button under the mappers' names. */
internal fun ButtonModel(
    text: String,
    icon: IconModel?,
    navigation: NavigationRouteModel?,
    analyticsMetadataModel: AnalyticsMetadataModel? = null,
) = ButtonModel(title = text, icon = icon, navigationRoute = navigation, analyticsMetadata = analyticsMetadataModel)
