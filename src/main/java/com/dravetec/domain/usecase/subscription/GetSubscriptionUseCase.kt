/*
 * Loads CompilerInfo from CompilerInfoRepository: execute passes to getSubscription, which ignores
 * its Void? argument and calls getCompilerInfo.
 */
package com.dravetec.domain.usecase.subscription

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.model.content_compiler.CompilerInfo
import com.dravetec.domain.repository.CompilerInfoRepository
import io.reactivex.rxjava3.core.Single

class GetSubscriptionUseCase(
    private val subscriptionRepository: CompilerInfoRepository,
) : UseCase<CompilerInfo, Void?>() {

    override fun execute(params: Void?): Single<CompilerInfo> {
        return getSubscription(params)
    }

    /**
     * Can be called directly with null, since the argument is never read.
     */
    fun getSubscription(v: Void?): Single<CompilerInfo> {
        return subscriptionRepository.getCompilerInfo()
    }
}
