package com.dravetec.microapp.settings

import com.dravetec.core.auth.model.AuthModel
import com.dravetec.core.auth.model.UserSubscription
import com.dravetec.core.base_domain.usecase.BaseUseCase

/** The settings screen runs its use cases as calls: `useCase(params)`. */
internal operator fun <T, P> BaseUseCase<T, P>.invoke(params: P): T = execute(params)

/** A token that carries a subscription tier belongs to a signed-in user. */
internal val AuthModel.isSignedIn: Boolean get() = (this as? UserSubscription)?.tier != null
