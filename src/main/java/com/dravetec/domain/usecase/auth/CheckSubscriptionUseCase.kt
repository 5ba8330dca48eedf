/*
 * Adds no members of its own, so all behaviour comes from BooleanUseCase.
 */
package com.dravetec.domain.usecase.auth

import com.dravetec.core.base_domain.usecase.BooleanUseCase
import com.dravetec.domain.repository.CompilerInfoRepository

class CheckSubscriptionUseCase(
    private val subscriptionRepository: CompilerInfoRepository
) : BooleanUseCase<Unit, Unit>()
