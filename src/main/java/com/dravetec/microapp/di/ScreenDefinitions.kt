package com.dravetec.microapp.di

import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

/** The width the screens size their card images to: the screen's width. */
fun Scope.imageWidth(): Int = androidContext().resources.displayMetrics.widthPixels

/** The placeholder images of the network's branding. */
fun Scope.placeholders(): ConfigModel = get<RemoteAppConfig>().channel?.networkBranding?.placeholders ?: ConfigModel()
