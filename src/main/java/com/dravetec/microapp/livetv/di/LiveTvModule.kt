/*
 * Registers the live TV view model, built from its ScreenNavigation parameter. It also registers a
 * page mapper qualified by the live TV PageModel type, created for each injection with the
 * branding placeholders and the screen width.
 */
package com.dravetec.microapp.livetv.di

import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.di.imageWidth
import com.dravetec.microapp.di.placeholders
import com.dravetec.microapp.livetv.LiveTvViewModel
import com.dravetec.microapp.livetv.mapping.PageMapper
import com.dravetec.microapp.livetv.model.PageModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The live TV screen; its style is the details screen's (detailsModule). */
val liveTvModule = module {
    viewModel { p -> LiveTvViewModel(p.get()) }
    factory<Mapper<ContentCompilerItem, PageModel>>(org.koin.core.qualifier.named<PageModel>()) { PageMapper(placeholders(), imageWidth()) }
}
