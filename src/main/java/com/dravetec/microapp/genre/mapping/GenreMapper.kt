/*
 * Maps a content compiler page into a genre model. Its title, tab labels and pages all come from
 * the same filtered child list, so tab i always opens page i.
 */
package com.dravetec.microapp.genre.mapping

import com.dravetec.components.tabBar.model.TabBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.genre.model.GenreModel

/** The genre page: each child module with a navigation is a tab whose page is that URL. */
class GenreMapper : Mapper<ContentCompilerItem, GenreModel>() {
    override fun ContentCompilerItem.fromDto(): GenreModel {
        // Children without a navigation URL are dropped from both tabs and pages; a page with no
        // children gives an empty tab bar and no pages.
        val tabs = children.orEmpty().filter { it.properties?.navigation?.url != null }
        return GenreModel(
            textModel = TextModel(properties?.title),
            tabBarModel = TabBarModel(tabs.map { TextModel(it.properties?.title) }),
            pages = tabs.map { ScreenNavigation(title = it.properties?.title, screenUrl = it.properties?.navigation?.url) },
            metadata = properties?.metadata,
        )
    }
}
