/*
 * Koin module that registers the list and live-program mappers as factories, so each lookup
 * creates a fresh mapper. The three Mapper<ContentCompilerItem, ListModel> bindings differ only by
 * qualifier: none, mobile and TV.
 */
package com.dravetec.microapp.video_player

import com.dravetec.components.list_of_lists.ott.model.ListModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.epg.domain.entities.Program
import com.dravetec.microapp.video_player.mapping.LiveProgramDataMapper
import com.dravetec.microapp.video_player.mapping.ott.OttListDataMapper
import com.dravetec.microapp.video_player.model.LiveProgram
import org.koin.dsl.module

val MappingModule = module {
    factory<Mapper<ContentCompilerItem, ListModel>> { ListDataMapper() }
    factory<Mapper<Program, LiveProgram>>(AmcnVideoPlayer.LIVE_PROGRAM_MAPPER) { LiveProgramDataMapper() }
    factory<Mapper<ContentCompilerItem, ListModel>>(AmcnVideoPlayer.MOBILE_LIST_MAPPER) { MobileListMapper() }
    factory<Mapper<ContentCompilerItem, ListModel>>(AmcnVideoPlayer.TV_LIST_MAPPER) {
        // Resolves ConfigModel and the qualified placeholder Int from the same container, so both
        // must be registered wherever this module is loaded, or the lookup fails.
        OttListDataMapper(
            appConfig = get<ConfigModel>(),
            defaultImagePlaceholderResId = get(AmcnVideoPlayer.DEFAULT_IMAGE_PLACEHOLDER_RES_ID),
        )
    }
}
