/*
 * Registers the details screen: one shared style provider whose styling dependency may be absent,
 * a view model built from its ScreenNavigation parameter, and a new page mapper and history use
 * case for each injection.
 */
package com.dravetec.microapp.details.di

import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedListUseCase
import com.dravetec.microapp.details.DetailsStyleProvider
import com.dravetec.microapp.details.DetailsViewModel
import com.dravetec.microapp.details.mapping.PageMapper
import com.dravetec.microapp.di.imageWidth
import com.dravetec.microapp.di.placeholders
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val detailsModule = module {
    single { DetailsStyleProvider(getOrNull()) }
    viewModel { p -> DetailsViewModel(p.get()) }
    factory { PageMapper(placeholders(), imageWidth()) }
    // The watch history comes from the app's ContentLibraryRepository.
    factory { GetRecentlyWatchedListUseCase(get()) }
}
