/*
 * Maps the subscription data block to CompilerInfo, keeping the tier as sent and reading a missing
 * active flag as false.
 */
package com.dravetec.data.remote.mapping.subscription

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.subscription.SubscriptionInfoResponse
import com.dravetec.domain.model.content_compiler.CompilerInfo

class SubscriptionInfoMapper : Mapper<SubscriptionInfoResponse.Data, CompilerInfo>() {
    override fun fromDto(dto: SubscriptionInfoResponse.Data) = CompilerInfo(
        subscriptionTier = dto.tier,
        isActive = dto.active ?: false,
    )
}
