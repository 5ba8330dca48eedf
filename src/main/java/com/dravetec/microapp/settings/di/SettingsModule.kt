package com.dravetec.microapp.settings.di

import com.dravetec.core.mapping.Mapper
import com.dravetec.microapp.settings.SettingsViewModel
import com.dravetec.microapp.settings.mapping.SettingsMapper
import com.dravetec.microapp.settings.model.Settings
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The settings screen; its style is the collection's (collectionModule). */
val settingsModule = module {
    viewModel { p -> SettingsViewModel(p.get(), p.get()) }
    factory<Mapper<SettingsMapper.SettingsMapperInput, Settings>> { SettingsMapper() }
}
