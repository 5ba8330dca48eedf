/*
 * Flattens a two-level module tree into program entities: each non-null channel module under the
 * list-of-lists module contributes its non-null program children, mapped one by one through
 * ProgramMapper.
 */
package com.dravetec.epg.data.remote.mapping

import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.epg.data.db.entities.ProgramEntity

class ProgramListMapper : Converter2<ContentCompilerModule, List<ProgramEntity>> {

    override fun convertItem(model: ContentCompilerModule): List<ProgramEntity> {
        val listOfListsModule = model.getModuleOrNull(ModuleType.LIST_OF_LISTS.type)
        val result = mutableListOf<ProgramEntity>()
        val mapper = ProgramMapper()

        listOfListsModule?.children?.filterNotNull()
            ?.forEach { channelModule ->
                channelModule.children?.filterNotNull()?.forEach { programModule ->
                    result.add(mapper.convert(programModule))
                }
            }

        // Returns a read-only copy, which is empty when the list-of-lists module or its children
        // are missing.
        return result.toList()
    }
}
