package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.base.utils.MappingUtils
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
        // Any type other than a list module throws.
        if (contentItem.type != ModuleType.LIST.type) {
            throw RuntimeException("Module is not list")
        }

        val rows = MappingUtils.parseRows(contentItem.content?.rowsValue)
        val columns =
            MappingUtils.parseColumns(contentItem.content?.columnsValue)
        // Rows and columns are parsed from string values, while columnsDto keeps the per-position
        // counts; both go to the model.
        val columnsDto = columnsMapper.convertNullable(contentItem.content?.columns)
        // Always DEFAULT, whatever the content says.
        val listCardType: ListCardType = ListCardType.DEFAULT
        val primaryText = contentItem.content?.headLines?.primaryLine?.text
        val secondaryText = contentItem.content?.headLines?.secondaryLine?.text

        return ListModel(
            rows = rows,
            columns = columns,
            columnsDto = columnsDto,
            primaryHeadline = TextModel(primaryText),
            secondaryHeadline = TextModel(secondaryText),
            listCardType = listCardType.cardType,
            items = emptyList(),
        )
    }
}
