package com.dravetec.data.di

import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.auth.model.AuthenticatedToken
import com.dravetec.core.provider.auth.model.AmcnAccessToken
import com.dravetec.data.db.mappers.SubscriptionMapper
import org.koin.dsl.module

/**
 * DI module for mappers.
 */
fun mapperModule() = module {
    // The input token is nullable, so the converter must accept a missing token yet always return
    // an AuthenticatedToken.
    single<Converter<AmcnAccessToken?, AuthenticatedToken>>(AccessTokenEntitlementsQualifier.qualifier) {
        SubscriptionMapper()
    }
}
