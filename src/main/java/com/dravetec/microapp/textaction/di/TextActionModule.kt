/*
 * Defines the text-action screen's Koin definitions: one shared styles object, a view model
 * created with its navigation parameter, and a page mapper under its own qualifier.
 */
package com.dravetec.microapp.textaction.di

import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.textaction.TextActionStyles
import com.dravetec.microapp.textaction.TextActionViewModel
import com.dravetec.microapp.textaction.mapping.TextActionModuleMapper
import com.dravetec.microapp.textaction.model.TextActionModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val textActionModule = module {
    single { TextActionStyles(getOrNull()) }
    viewModel { p -> TextActionViewModel(p.get()) }
    // A new mapper is made for each request, and it is found only when asked for with this
    // qualifier.
    factory<Mapper<ContentCompilerItem, TextActionModule>>(org.koin.core.qualifier.named<TextActionModule>()) { TextActionModuleMapper() }
}
