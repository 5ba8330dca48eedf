/*
 * Shares one CategoryPresenter, given a StylingManager or null when none is bound, and declares
 * CategoryViewModel as a Koin view model.
 */
package com.dravetec.microapp.category.di

import com.dravetec.microapp.category.CategoryPresenter
import com.dravetec.microapp.category.CategoryViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val categoryModule = module {
    single { CategoryPresenter(getOrNull()) }
    viewModel { CategoryViewModel() }
}
