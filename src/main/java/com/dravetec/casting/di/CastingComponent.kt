package com.dravetec.casting.di

import org.koin.core.component.KoinComponent

/** Casting classes resolve from the app's global Koin (CastingManager, configs, auth). */
interface CastingComponent : KoinComponent
