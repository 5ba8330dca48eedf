package com.dravetec.auth.mvpd.sdk.di

import com.dravetec.auth.core.di.AuthKoinComponent

/**
 * The MVPD SDK classes resolve from the auth Koin application.
 */
interface KoinAware : AuthKoinComponent
