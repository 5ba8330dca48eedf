/*
 * Declares the collection screen's styling, view model and page mapper for Koin.
 */
package com.dravetec.microapp.collection.di

import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.collection.CollectionStyling
import com.dravetec.microapp.collection.CollectionViewModel
import com.dravetec.microapp.collection.mapping.CollectionMapper
import com.dravetec.microapp.collection.model.CollectionModel
import com.dravetec.microapp.di.imageWidth
import com.dravetec.microapp.di.placeholders
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val collectionModule = module {
    // One shared styling object, with a StylingManager or null when Koin has none.
    single { CollectionStyling(getOrNull()) }
    // The caller's first parameter becomes the view model's constructor argument.
    viewModel { p -> CollectionViewModel(p.get()) }
    // Found only under the CollectionModel name, and built anew each time from placeholders() and
    // imageWidth().
    factory<Mapper<ContentCompilerItem, CollectionModel>>(org.koin.core.qualifier.named<CollectionModel>()) { CollectionMapper(placeholders(), imageWidth()) }
}
