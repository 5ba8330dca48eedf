package com.dravetec.core.di

/** Holds the core services' own Koin application. */
object KoinAppHolder {
    val registry = KoinContextHolder()
}
