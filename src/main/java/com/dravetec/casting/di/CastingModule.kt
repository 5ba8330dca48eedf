/*
 * Koin definitions for casting. CastManager and TrackManager are single instances shared app-wide.
 * The menu builder and the up-next mapper are made anew on each request.
 */
package com.dravetec.casting.di

import com.dravetec.casting.CastManager
import com.dravetec.casting.CastingManager
import com.dravetec.casting.tracks.ChromecastMenuBuilder
import com.dravetec.casting.tracks.TrackManager
import com.dravetec.casting.up_next.mapping.UpNextItemMapper
import com.dravetec.casting.up_next.models.UpNextItem
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import org.koin.dsl.module

/** What casting adds to the app's Koin; the app start calls CastingManager.initialize. */
val castingModule = module {
    single<CastingManager> { CastManager() }
    single { TrackManager() }
    factory { ChromecastMenuBuilder() }
    // Qualified by the UpNextItem name so it can be asked for apart from other mappers of the same
    // types.
    factory<Mapper<ContentCompilerItem, UpNextItem?>>(org.koin.core.qualifier.named<UpNextItem>()) { UpNextItemMapper() }
}
