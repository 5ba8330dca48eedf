/*
 * Wraps the content-compiler classification type in the analytics model's nested type;
 * AnalyticsMetadataMapper uses it for one of its nested metadata blocks.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerComscore

class ComscoreMapper: Mapper<ContentCompilerComscore, AnalyticsMetadataModel.Comscore>() {
    override fun fromDto(comscore: ContentCompilerComscore): AnalyticsMetadataModel.Comscore {
        return AnalyticsMetadataModel.Comscore(
            comscore.classificationType
        )
    }
}
