/*
 * Converts an item of the list-of-lists module type into a ListOfListsModel whose entries are the
 * item's children, each converted by ListModelMapper. It also maps the item's callback into the
 * model's load callback.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.microapp.table_list.model.TableListParams

class ListOfListsMapper(
    private val params: TableListParams,
    private val parentAnalyticsMetadata: AnalyticsMetadataModel,
) : Mapper<ContentCompilerItem, ListOfListsModel>() {
    override fun ContentCompilerItem.fromDto(): ListOfListsModel {
        // Other module types make conversion throw; each child must also be a list module, or
        // ListModelMapper throws for it.
        if (moduleType != ModuleType.LIST_OF_LISTS.type) {
            throw RuntimeException("Module isn't ListOfList!")
        }
        return ListOfListsModel(
            listOfLists = ListModelMapper(
                params,
                AnalyticsMetadataModel(
                    flexContent?.analyticsMetadata,
                    AnalyticsMetadataModel(
                        flexContent?.analyticsMetadata,
                        parentAnalyticsMetadata,
                    ),
                ),
            ).convertList(items ?: emptyList()),
            onLoadCallback = CallbackMapper().convertNullable(flexContent?.callback),
        )
    }
}
