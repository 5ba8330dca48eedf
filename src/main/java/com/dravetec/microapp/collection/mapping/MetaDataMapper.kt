/*
 * Wraps only the navigation part of the card content properties into a MobileMetaDataModel, and
 * uses NavigationRouteMapper to convert the route.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerProperties2

class MetaDataMapper : Mapper<ContentCompilerProperties2, MobileMetaDataModel>() {
    override fun fromDto(dto: ContentCompilerProperties2): MobileMetaDataModel {
        return MobileMetaDataModel(NavigationRouteMapper().convertNullable(dto.navigation))
    }
}
