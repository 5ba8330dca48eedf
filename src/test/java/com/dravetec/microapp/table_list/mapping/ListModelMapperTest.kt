/*
 * Robolectric test of ListModelMapper on a list module built in code rather than fetched. The
 * module first passes through ContentCompilerModuleMapper into the domain item. ListModelMapper
 * then turns that item into the list model whose title, subtitle, items and layout are checked.
 * Global Koin holds only a local config and is stopped after the test.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.data.remote.mapping.content_compiler.ContentCompilerModuleMapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerHeadLines
import com.dravetec.data.remote.model.content_compiler.ContentCompilerListColumns
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.data.remote.model.content_compiler.ContentCompilerProperties
import com.dravetec.data.testLocalConfig
import com.dravetec.microapp.table_list.model.TableListParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListModelMapperTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /** On a phone the notice is the list's subtitle; a grid of several tablet columns spans two, whatever its span count. */
    @Test
    fun phoneGridShowsTheNoticeAsSubtitleAndSpansTwo() {
        startKoin { modules(module { single { testLocalConfig("http://localhost/") } }) }
        // The same card is used twice, so the list has two items.
        val card = ContentCompilerModule(type = "card", properties = ContentCompilerProperties(title = "Pilot"))
        // Worked case: layout "1", 4 columns, and list columns of 1 on mobile portrait and 3 on
        // tablet portrait give layoutMode 1 and spanCount 2, which is neither the 4 nor the 1
        // given.
        val list = ContentCompilerModule(type = "list", children = listOf(card, card), properties = ContentCompilerProperties(
            layout = "1", columns = 4, listColumns = ContentCompilerListColumns(mobilePortrait = 1, tabletPortrait = 3),
            headLines = ContentCompilerHeadLines(slot1 = ContentCompilerHeadLines.Slot("Drama"),
                description = ContentCompilerHeadLines.Slot("New episodes every week")),
        ))

        val model = ListModelMapper(TableListParams(ConfigModel(), 0, 10), null)
            .convert(ContentCompilerModuleMapper(false).convert(list))

        assertEquals("Drama" to "New episodes every week", model.title?.text to model.subTitle?.text)
        assertEquals(2, model.items.size)
        assertEquals(1 to 2, model.layoutMode to model.spanCount)
    }
}
