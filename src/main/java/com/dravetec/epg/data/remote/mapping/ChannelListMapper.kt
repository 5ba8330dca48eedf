/*
 * Turns a content-compiler response into channel entities by taking the non-null children of its
 * list-of-lists module and handing them to ChannelMapper as a list.
 */
package com.dravetec.epg.data.remote.mapping

import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.epg.data.db.entities.ChannelEntity

class ChannelListMapper : Converter2<ContentCompilerModule, List<ChannelEntity>> {

    override fun convertItem(model: ContentCompilerModule): List<ChannelEntity> {
        val lavPodsLevelModules = model.getModuleOrNull(ModuleType.LIST_OF_LISTS.type)
        val modulesList = lavPodsLevelModules?.children?.filterNotNull()
        // Falls back to an empty list when the mapper yields null, e.g. when no list-of-lists
        // module is found.
        return ChannelMapper().convertNullableList(modulesList) ?: listOf()
    }
}
