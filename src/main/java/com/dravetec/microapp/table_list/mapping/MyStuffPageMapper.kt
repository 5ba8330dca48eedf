/*
 * Builds the result for a page that carries two list-of-lists children, one tagged for populated
 * content and one for the empty state, and maps each into its own TableList. Both children must be
 * present, and a missing one throws. The page's analytics and footer are shared by both lists.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.table_list.mapping.ContentDto
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.microapp.table_list.model.TableListParams
import com.dravetec.microapp.table_list.model.TableListResult
import com.dravetec.microapp.table_list.model.TableList

class MyStuffPageMapper(
    val params: TableListParams
) : Mapper<ContentCompilerItem, TableListResult>() {
    companion object {
        private const val TAG_CONTENT_POPULATED = "content_populated"
        private const val TAG_CONTENT_EMPTY = "content_empty"
    }

    override fun ContentCompilerItem.fromDto(): TableListResult {
        if (moduleType != ModuleType.PAGE.type) {
            throw RuntimeException("Module isn't Page!")
        }

        // A default model stands in when the page has no analytics, so both lists receive non-null
        // metadata.
        val analytics = content?.analytics ?: AnalyticsMetadataModel()

        val populated = findChildByTag(this, TAG_CONTENT_POPULATED)
            ?: throw RuntimeException("No ListOfList module for My Stuff Page")

        val empty = findChildByTag(this, TAG_CONTENT_EMPTY)
            ?: throw RuntimeException("No ListOfList module for My Stuff Empty Page")

        return TableListResult(
            watchList = buildListOfLists(populated, content, analytics),
            emptyModel = buildListOfLists(empty, content, analytics)
        )
    }

    /**
     * Header and description come only from the child's headlines, with no fallback to the page
     * title as ListOfListsPageMapper has. The footer comes from the parent page content.
     */
    fun buildListOfLists(
        item: ContentCompilerItem,
        parent: ContentDto?,
        analytics: AnalyticsMetadataModel
    ) = TableList(
            listOfLists = ListOfListsMapper(params, analytics).convert(item),
            header = item.content?.headlines?.primarySlot?.text,
            description = item.content?.headlines?.secondarySlot?.text,
            footer = parent?.footerText,
            metadata = analytics
    )

    /**
     * Searches only direct children and returns the first whose tag matches regardless of case. A
     * child without content or tag never matches, and null items give null.
     */
    fun findChildByTag(item: ContentCompilerItem, tag: String): ContentCompilerItem? =
        item.items
            ?.firstOrNull { it.content?.tag.equals(tag, ignoreCase = true) }
}
