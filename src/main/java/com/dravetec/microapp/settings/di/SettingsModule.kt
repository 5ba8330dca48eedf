/*
 * Registers the settings view model, the page mapper under the Settings qualifier, and the use
 * cases the screen runs. Each mapper and use case is built new on every request.
 */
package com.dravetec.microapp.settings.di

import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.usecase.AndroidApiUseCase
import com.dravetec.domain.usecase.ChangeLanguageAndReIniApplicationUseCase
import com.dravetec.domain.usecase.GetAccessTokenFlowUseCase
import com.dravetec.domain.usecase.LanguageTagUseCase
import com.dravetec.domain.usecase.auth.RefreshTokenUseCase
import com.dravetec.domain.usecase.watchlist.ClearWatchListUseCase
import com.dravetec.epg.di.EpgServiceModule
import com.dravetec.microapp.settings.SettingsViewModel
import com.dravetec.microapp.settings.mapping.SettingsMapper
import com.dravetec.microapp.settings.model.Settings
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The settings screen; its style is the collection's (collectionModule). Its use cases run on the
 * app's CacheRepository, RefreshRepository, M15Auth, WatchlistRepository and EpgServiceModule.
 */
val settingsModule = module {
    // Both arguments come from the caller's parameters; the settings fragment passes its screen
    // navigation and SettingsMode.MOBILE.
    viewModel { p -> SettingsViewModel(p.get(), p.get()) }
    // A lookup must give the named<Settings>() qualifier as well as the mapper type.
    factory<Mapper<SettingsMapper.SettingsMapperInput, Settings>>(org.koin.core.qualifier.named<Settings>()) { SettingsMapper() }
    factory { LanguageTagUseCase(get()) }
    factory { GetAccessTokenFlowUseCase(get()) }
    // The language change gets its own AndroidApiUseCase and RefreshTokenUseCase, built here
    // rather than looked up in the graph.
    factory { ChangeLanguageAndReIniApplicationUseCase(get(), AndroidApiUseCase(get()), RefreshTokenUseCase(get()), get()) }
    factory { ClearWatchListUseCase(get()) }
    // The channel-data clearing use case comes from the EPG service module. It is given the value
    // registered under the IO coroutine qualifier.
    factory { get<EpgServiceModule>().provideClearChannelsDataUseCase(get(CoroutineQualifiers.ioCoroutineQualifier)) }
}
