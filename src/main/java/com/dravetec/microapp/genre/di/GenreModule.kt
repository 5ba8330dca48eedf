package com.dravetec.microapp.genre.di

import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.genre.GenrePresenter
import com.dravetec.microapp.genre.GenreViewModel
import com.dravetec.microapp.genre.mapping.GenreMapper
import com.dravetec.microapp.genre.model.GenreModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** The genre screen; its pages' list mapper (named ListModel) comes with the list mappers. */
val genreModule = module {
    single { GenrePresenter(getOrNull()) }
    viewModel { p -> GenreViewModel(p.get()) }
    factory<Mapper<ContentCompilerItem, GenreModel>>(named<GenreModel>()) { GenreMapper() }
}
