/*
 * Holder of the auth Koin context that AuthKoinComponent resolves from.
 */
package com.dravetec.auth.core.di

import com.dravetec.core.di.KoinContextHolder

object AuthCoreModule : KoinContextHolder()
