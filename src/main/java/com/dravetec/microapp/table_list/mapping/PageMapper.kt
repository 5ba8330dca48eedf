/*
 * Turns a page item into a TableListResult with two TableList variants, one from the my_stuff
 * child module and one from my_stuff_empty. Both share the page's own content and analytics
 * metadata. Each module's list-of-lists comes from ListOfListsMapper, and its headlines come from
 * that module's content.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.table_list.mapping.ContentDto
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.microapp.table_list.model.TableListParams
import com.dravetec.microapp.table_list.model.TableListResult
import com.dravetec.microapp.table_list.model.TableList

class PageMapper(private val params: TableListParams) :
    Mapper<ContentCompilerItem, TableListResult>() {
    /**
     * Builds one TableList from a child module. Headlines are taken from the module, but the empty
     * message comes from the page-level content passed in.
     */
    private fun buildPage(
        page: ContentCompilerItem,
        content: ContentDto?,
        metadata: AnalyticsMetadataModel,
        isConnected: Boolean,
    ): TableList {
        val pageTitle = page.content?.pageTitle
        val headlinePrimary = page.content?.headlines?.primary?.text
        val headlineSecondary = page.content?.headlines?.secondary?.text
        val listOfListModel: ListOfListsModel = ListOfListsMapper(params, metadata).convert(dto = page)
        // The empty section's subtitle is its empty message.
        return TableList(
            listOfLists = listOfListModel,
            header = headlinePrimary,
            description = headlineSecondary,
            emptyMessage = content?.subtitle.takeUnless { isConnected },
            metadata = metadata,
        )
    }

    /**
     * Returns the first child whose module key matches case-insensitively, so MY_STUFF also
     * matches my_stuff. A child with no content or no key never matches.
     */
    private fun findModule(page: ContentCompilerItem, moduleKey: String): ContentCompilerItem? {
        return page.children?.find { child ->
            child.content?.moduleKey.equals(moduleKey, ignoreCase = true)
        }
    }

    override fun ContentCompilerItem.fromDto(): TableListResult {
        // Only items of the page type are accepted. Anything else fails before any module lookup,
        // and a page missing either module also throws.
        if (type != ModuleType.PAGE.type) {
            throw RuntimeException("Module isn't Page!")
        }

        val content = this.content
        val metadata = content?.analyticsMetadata ?: AnalyticsMetadataModel()

        val myStuffModule =
            findModule(this, "my_stuff") ?: throw RuntimeException("No ListOfList module for My Stuff Page")

        val myStuffEmptyModule =
            findModule(this, "my_stuff_empty") ?: throw RuntimeException("No ListOfList module for My Stuff Empty Page")

        // The watch list passes true, so its empty message is null. The empty model passes false
        // and gets the page subtitle.
        return TableListResult(
            watchList = buildPage(myStuffModule, content, metadata, true),
            emptyModel = buildPage(myStuffEmptyModule, content, metadata, false),
        )
    }

    companion object
}
