/*
 * Copies the summary type code, ad load type and type from the remote Nielsen block into the
 * AnalyticsMetadataModel.Nielsen model unchanged.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerNielsen

internal class ContentCompilerNielsenMapper: Mapper<ContentCompilerNielsen, AnalyticsMetadataModel.Nielsen>() {
    override fun fromDto(from: ContentCompilerNielsen) = AnalyticsMetadataModel.Nielsen(
        nielsenSummaryTypeCode = from.nielsenSummaryTypeCode,
        adloadtype = from.adloadtype,
        type = from.type
    )
}
