/*
 * Registers the continue-watching view model and page mapper in Koin.
 */
package com.dravetec.microapp.continuewatching.di

import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.continuewatching.ContinueWatchingViewModel
import com.dravetec.microapp.continuewatching.mapping.ContinueWatchingMapper
import com.dravetec.microapp.continuewatching.model.ContinueWatchingModel
import com.dravetec.microapp.di.imageWidth
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The continue-watching screen; its style is the collection's (collectionModule). */
val continueWatchingModule = module {
    // Takes the caller's ScreenNavigation, which the fragment passes through parametersOf.
    viewModel { p -> ContinueWatchingViewModel(p.get()) }
    // The ContinueWatchingModel name matches the view model's inject. The first mapper argument
    // comes from Koin by type, and the second from imageWidth().
    factory<Mapper<ContentCompilerItem, ContinueWatchingModel>>(org.koin.core.qualifier.named<ContinueWatchingModel>()) { ContinueWatchingMapper(get(), imageWidth()) }
}
