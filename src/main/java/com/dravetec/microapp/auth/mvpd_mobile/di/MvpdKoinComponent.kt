/*
 * Wires the "auth" provider screen into Koin. MvpdKoinComponent sends a component's lookups to the
 * Koin that ScreensKoin.resolveKoin returns, and mvpdModule declares the screen's view model, card
 * mappers and sign-in use case.
 */
package com.dravetec.microapp.auth.mvpd_mobile.di

import com.dravetec.auth.core.AuthKoinModules
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.auth.mvpd_mobile.MvpdLayoutIds
import com.dravetec.microapp.auth.mvpd_mobile.domain.MvpdAuthUseCase
import com.dravetec.microapp.auth.mvpd_mobile.mapping.MvpdLogoCardMapper
import com.dravetec.microapp.auth.mvpd_mobile.mapping.MvpdPageMapper
import com.dravetec.microapp.auth.mvpd_mobile.mapping.MvpdTextCardMapper
import com.dravetec.microapp.auth.mvpd_mobile.model.AuthModel
import com.dravetec.microapp.auth.mvpd_mobile.vm.AuthorizationViewModel
import com.dravetec.microapp.di.ScreensKoin
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

interface MvpdKoinComponent : KoinComponent {
    /**
     * Overriding getKoin makes each inject in an implementing class resolve here instead of in the
     * global Koin context.
     */
    override fun getKoin(): Koin = ScreensKoin.resolveKoin(this)
}

/**
 * The "auth" screen's definitions, for the app's Koin.
 */
val mvpdModule = module {
    viewModel { params -> AuthorizationViewModel(params.get()) }
    // Bound under the ContentCompilerItem type qualifier, so a lookup must pass the same qualifier
    // to get this page mapper.
    factory<Mapper<ContentCompilerItem, AuthModel>>(TypeQualifier(ContentCompilerItem::class)) { MvpdPageMapper() }
    factory { MvpdTextCardMapper() }
    factory { MvpdLogoCardMapper(MvpdLayoutIds.resId) }
    // A new use case per request, wrapping the auth module's m15Auth repository.
    factory { MvpdAuthUseCase(AuthKoinModules.m15Auth) }
}
