/*
 * Koin definitions for the navigation screen: presenter, view model, page mapper, notifications
 * manager and network badge.
 */
package com.dravetec.microapp.navigation.di

import com.dravetec.components.network_badge.NetworkBadgeSource
import com.dravetec.components.notifications.NotificationsManager
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.navigation.NavigationMobileViewModel
import com.dravetec.microapp.navigation.NavigationPresenter
import com.dravetec.microapp.navigation.NetworkBadge
import com.dravetec.microapp.navigation.mapping.NavigationMapper
import com.dravetec.microapp.navigation.model.NavigationModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val navigationModule = module {
    // getOrNull lets the presenter be built with null when no matching dependency is registered.
    single { NavigationPresenter(getOrNull()) }
    // The second argument comes from the caller's parameters and the first from the graph.
    viewModel { p -> NavigationMobileViewModel(get(), p.get()) }
    factory<Mapper<ContentCompilerItem, NavigationModel>> { NavigationMapper() }
    single { NotificationsManager() }
    single<NetworkBadgeSource> { NetworkBadge(get(), get()) }
}
