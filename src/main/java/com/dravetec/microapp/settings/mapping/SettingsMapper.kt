/*
 * Builds the settings model from a content compiler page. It takes the page's title and analytics
 * metadata, and a text-card list made from the children of the first list module whose id is
 * "language", found by a depth-first search.
 */
package com.dravetec.microapp.settings.mapping

import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.settings.model.Settings

/** The settings page: the language list (the list module with id "language") as text cards. */
class SettingsMapper : Mapper<SettingsMapper.SettingsMapperInput, Settings>() {

    class SettingsMapperInput(val module: ContentCompilerItem, val isSignedIn: Boolean)

    override fun SettingsMapperInput.fromDto(): Settings {
        /**
         * A page without a language module gets an empty list with no title.
         */
        val languages = module.findLanguageList()
        /**
         * Each card takes its title from the properties' title, else from the text fields' title.
         * Its id is what a tap later passes to changeLanguage.
         */
        return Settings(
            title = module.properties?.title?.let { TextModel(it) },
            languageSection = ListModel(
                items = languages?.children.orEmpty().map { language ->
                    TextCardModel(
                        title = TextModel(language.properties?.title ?: language.properties?.textFields?.title),
                        id = language.properties?.id,
                    )
                },
                cardType = BaseListComponent.CardType.TextCard(),
                title = languages?.properties?.title?.let { TextModel(it) },
            ),
            metadata = module.properties?.metadata,
        )
    }

    /**
     * Checks this node first and then each child in order; the first match at any depth wins. For
     * example, a language list nested under the page's second child is found once the first
     * child's subtree holds none.
     */
    private fun ContentCompilerItem.findLanguageList(): ContentCompilerItem? =
        if (type == LIST && properties?.id == LANGUAGE) this else children?.firstNotNullOfOrNull { it.findLanguageList() }

    companion object {
        private const val LIST = "list"
        private const val LANGUAGE = "language"
    }
}
