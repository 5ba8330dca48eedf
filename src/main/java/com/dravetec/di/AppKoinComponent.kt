package com.dravetec.di

import org.koin.core.component.KoinComponent

/** Resolves from the application's (global) Koin, which AppClass starts. */
interface AppKoinComponent : KoinComponent
