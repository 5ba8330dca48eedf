/*
 * Koin definitions for the table-list screens: styles, the view model, placeholders, the
 * continue-watching limit, image parameters and the page mappers. The watch-list and my-stuff page
 * mappers share one type and are told apart only by their names. A lookup must pass the matching
 * qualifier.
 */
package com.dravetec.microapp.table_list.di

import com.dravetec.components.list.model.ListModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.di.placeholders
import com.dravetec.microapp.table_list.TableListStyles
import com.dravetec.microapp.table_list.TableListViewModel
import com.dravetec.microapp.table_list.mapping.ListModelMapper
import com.dravetec.microapp.table_list.mapping.ListOfListsPageMapper
import com.dravetec.microapp.table_list.mapping.MyStuffPageMapper
import com.dravetec.microapp.table_list.mapping.PageMapper
import com.dravetec.microapp.table_list.model.TableList
import com.dravetec.microapp.table_list.model.TableListParams
import com.dravetec.microapp.table_list.model.TableListResult
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val tableListModule = module {
    // The styles get a dependency when one is registered, otherwise null.
    single { TableListStyles(getOrNull()) }
    // Both view model arguments come from the caller's parameters; TableListFragment passes its
    // navigation and false.
    viewModel { p -> TableListViewModel(p.get(), p.get()) }
    single { placeholders() }
    // How many recently watched items the continue-watching list shows.
    single { get<RemoteAppConfig>().maxShownContinueWatching ?: 10 }
    // Named, so a lookup must ask for "defaultImagePlaceholderResId" to get this value.
    single(named("defaultImagePlaceholderResId")) { get<LocalAppConfig>().defaultImagePlaceholderResId }
    // The params get a new placeholders() result rather than the single above, and the placeholder
    // id by its name.
    factory { TableListParams(placeholders(), get(named("defaultImagePlaceholderResId")), get()) }
    factory<Mapper<ContentCompilerItem, TableList>>(named("table_list_data_mapper")) { ListOfListsPageMapper(get()) }
    // MyStuffPageMapper and PageMapper both produce TableListResult; only "my_stuff_data_mapper"
    // or "watch_list_data_mapper" picks between them.
    factory<Mapper<ContentCompilerItem, TableListResult>>(named("my_stuff_data_mapper")) { MyStuffPageMapper(get()) }
    factory<Mapper<ContentCompilerItem, TableListResult>>(named("watch_list_data_mapper")) { PageMapper(get()) }
    // The list mapper of the category and genre screens.
    factory<Mapper<ContentCompilerItem, ListModel>>(named<ListModel>()) { ListModelMapper(get(), null) }
}
