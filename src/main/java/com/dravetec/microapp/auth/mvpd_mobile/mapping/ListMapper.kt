/*
 * Builds a ListModel from a list-type content item. It takes column counts, a default card style
 * and two headline texts, and always leaves the item list empty.
 */
package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.components.list.model.Columns
import com.dravetec.domain.model.content_compiler.ColumnsDto

internal class ListMapper : Mapper<ContentCompilerItem, ListModel>() {

    private val columnsMapper: Mapper<ColumnsDto, Columns> = ColumnsMapper()

    override fun fromDto(contentItem: ContentCompilerItem): ListModel {
        // Any item whose type is not the list module type causes a throw, so callers must pass
        // only list modules.
        if (contentItem.type != ModuleType.LIST.type) {
            throw RuntimeException("Module is not list")
        }

        // Properties or listColumns may be null here, and convertNullable receives the value as
        // is.
        val columnsDto = columnsMapper.convertNullable(contentItem.properties?.listColumns)
        val listCardType: ListCardType = ListCardType.DEFAULT
        // Slot1 text becomes the title and slot2 text the subtitle; a missing path gives a
        // TextModel with null text.
        val primaryText = contentItem.properties?.headLines?.slot1?.text
        val secondaryText = contentItem.properties?.headLines?.slot2?.text

        return ListModel(
            columns = columnsDto,
            title = TextModel(primaryText),
            subTitle = TextModel(secondaryText),
            cardType = listCardType.cardType,
            items = emptyList(),
        )
    }
}
