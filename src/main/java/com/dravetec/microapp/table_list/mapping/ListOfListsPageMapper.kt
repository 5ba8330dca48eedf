/*
 * Turns a page item into a TableList. It requires a page module, finds its list-of-lists child,
 * and hands that child to ListOfListsMapper with the page's analytics. Header and description come
 * from the child's headlines, and the footer comes from the page content.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.core.mapping.Mapper
import com.dravetec.microapp.table_list.model.TableListParams
import com.dravetec.microapp.table_list.model.TableList

class ListOfListsPageMapper(
    val params: TableListParams
) :  Mapper<ContentCompilerItem, TableList>() {
    override fun ContentCompilerItem.fromDto(): TableList {
        // A module that is not a page fails fast with a RuntimeException instead of returning a
        // partial model.
        if (moduleType != ModuleType.PAGE.type) throw RuntimeException("Module isn't Page!")

        val analytics: AnalyticsMetadataModel = content?.analytics ?: AnalyticsMetadataModel()

        val list = this
            .findChildByType(ModuleType.LIST_OF_LISTS.type)
            ?: throw RuntimeException("No ListOfList module")

        return TableList(
            listOfLists = ListOfListsMapper(
                params = params,
                analyticsMetadata = analytics
            ).convert(list),
            header = list.content?.headlines?.primarySlot?.text ?: content?.text?.title,
            description = list.content?.headlines?.secondarySlot?.text,
            footer = content?.footerText,
            metadata = analytics
        )
    }
}
