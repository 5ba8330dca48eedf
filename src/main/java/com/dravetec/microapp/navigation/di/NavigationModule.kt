package com.dravetec.microapp.navigation.di

import com.dravetec.microapp.navigation.NavigationMobileViewModel
import com.dravetec.microapp.navigation.NavigationPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val navigationModule = module {
    single { NavigationPresenter(getOrNull()) }
    viewModel { p -> NavigationMobileViewModel(get(), p.get()) }
}
