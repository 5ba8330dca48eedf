package com.dravetec.data.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * A KoinComponent that resolves from the data layer's Koin application in KoinHolder.
 */
interface KoinAware : KoinComponent {
    override fun getKoin(): Koin = KoinHolder.app.koin
}
