package com.dravetec.core.config

/** Provides the app's configuration; the data module binds its implementation. */
interface AppConfigProvider
