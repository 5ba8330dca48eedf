/*
 * Registers a Koin singleton converting AmcnToken into AuthModel under the
 * AccessTokenEntitlementsQualifier.
 */
package com.dravetec.data.di

import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.auth.model.AuthModel
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.data.db.mappers.SubscriptionMapper
import org.koin.dsl.module

/**
 * DI module for mappers.
 */
fun mapperModule() = module {
    // Callers get this converter only by requesting that same qualifier.
    single<Converter<AmcnToken, AuthModel>>(AccessTokenEntitlementsQualifier.qualifier) {
        SubscriptionMapper()
    }
}
