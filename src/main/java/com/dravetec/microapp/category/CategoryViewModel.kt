/*
 * Each load asks ContentCompilerUseCase2 for a page on the io scheduler, then publish fills the
 * LiveData on the main thread. A whole-page load sets the CTA, picker and list, while a category
 * load sets only the list. The latest url and navigation stay in lastLoad, and onResume reloads
 * them as a category after setNavigatedAway(true). onResume runs only once this view model is
 * added as an observer to a lifecycle.
 */
package com.dravetec.microapp.category

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravetec.components.category_picker.model.CategoryPickerModel
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.Logger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.microapp.category.di.CategoryKoinComponent
import com.dravetec.microapp.category.mapping.mapping.CategoryPickerMapper
import com.dravetec.microapp.category.mapping.mapping.CtaMapper
import com.dravetec.microapp.category.mapping.mapping.analyticsMetadata
import com.dravetec.microapp.category.mapping.mapping.data
import com.dravetec.domain.model.content_compiler.findModule
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * A category page: a CTA, a picker of categories and the list of the selected category. The page
 * loads from the screen's content URL; picking a category loads the page at that category's id.
 */
class CategoryViewModel : BaseViewModel(), CategoryKoinComponent, DefaultLifecycleObserver {

    val analytics: AnalyticsTracker by inject()
    private val loadContentUseCase: ContentCompilerUseCase2 by inject()
    private val placeholders: ConfigModel by inject()
    /**
     * Resolved under the ListModel name qualifier, so the list mapper must be bound with that
     * qualifier.
     */
    private val listMapper: Mapper<ContentCompilerItem, ListModel> by inject(named<ListModel>())

    private val categoryPickerData = MutableLiveData<CategoryPickerModel?>()
    val categoryPickerModel: LiveData<CategoryPickerModel?> = categoryPickerData

    /**
     * Starts at position 0. Only updateSelectedCategory changes it, and loads never reset it.
     */
    private val selectedCategoryData = MutableLiveData(0)
    val selectedCategoryPosition: LiveData<Int> = selectedCategoryData

    private val listData = MutableLiveData<ListModel?>()
    val listModel: LiveData<ListModel?> = listData

    private val ctaData = MutableLiveData<CtaModel?>()
    val ctaModel: LiveData<CtaModel?> = ctaData

    private val shimmerData = MutableLiveData<ListModel?>()
    val shimmerModel: LiveData<ListModel?> = shimmerData

    private val contentEmptyData = MutableLiveData<Boolean>()
    val isContentEmpty: LiveData<Boolean> = contentEmptyData

    private val showLoadingData = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = showLoadingData

    /**
     * Set through setNavigatedAway; onResume reloads only while it is true, then clears it.
     */
    private var navigatedAway = false
    /**
     * Recorded by every load, whether it succeeds or fails, so onResume can repeat the last one;
     * it is null until the first load.
     */
    private var lastLoad: Pair<String?, ScreenNavigation>? = null
    private var loadDisposable: Disposable? = null

    fun updateSelectedCategory(position: Int) {
        selectedCategoryData.value = position
    }

    fun setNavigatedAway(value: Boolean) {
        navigatedAway = value
    }

    /** Loads the whole page: CTA, picker and the list of the first category. */
    fun loadContent(navigation: ScreenNavigation) {
        // The base class's loading state covers the whole page, while loadCategory uses
        // showLoadingData for the list alone; publish clears both.
        showLoading()
        load(navigation.contentUrl, navigation, wholePage = true)
    }

    /** Loads the list of the category with [categoryId]; the picker and CTA stay. */
    fun loadCategory(categoryId: String, navigation: ScreenNavigation) {
        showLoadingData.value = true
        load(categoryId, navigation, wholePage = false)
    }

    private fun load(contentUrl: String?, navigation: ScreenNavigation, wholePage: Boolean) {
        lastLoad = contentUrl to navigation
        // Disposing the earlier load stops its result from publishing over this newer one, for
        // example a slow first category that arrives after a second pick.
        safelyDispose(loadDisposable)
        loadDisposable = loadContentUseCase.execute(
            // The page's own url stands as its manifest, so a category's page is loaded even where no content path names it.
            ContentCompilerUseCase2.ContentCompilerParams(contentUrl, navigation.network, contentUrl)
        ).disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page -> publish(page, wholePage) }, { error ->
                Logger.logError(CategoryViewModel::class.java.simpleName, "::category loading failed: ${error.localizedMessage}")
                // An error clears the list's loading flag and passes the error to
                // onDataNotAvailable; data already shown stays.
                showLoadingData.value = false
                onDataNotAvailable(error)
            })
    }

    private fun publish(page: ContentCompilerItem, wholePage: Boolean) {
        // Missing properties or metadata give an empty AnalyticsMetadataModel, so the mappers
        // always get one.
        val metadata = page.data?.analyticsMetadata ?: AnalyticsMetadataModel()
        // Category loads keep the current CTA and picker. A whole-page load replaces both, with
        // null where the page lacks the module.
        if (wholePage) {
            ctaData.value = page.findModule(ModuleType.CTA.type)?.let { CtaMapper(placeholders, 0, metadata).convert(it) }
            categoryPickerData.value = page.findModule(ModuleType.CATEGORY_PICKER.type)
                ?.let { CategoryPickerMapper(metadata).convert(it) }
        }
        val list = page.findModule(ModuleType.LIST.type)?.let { listMapper.convert(it) }
        // The list and its shimmer get the same model, which is null when the page has no LIST
        // module.
        shimmerData.value = list
        listData.value = list
        // True for a missing list or a list mapped with zero items; in that second case an empty
        // model is published alongside true.
        contentEmptyData.value = list?.items.isNullOrEmpty()
        showLoadingData.value = false
        hideLoading()
    }

    /** Coming back from a screen this one opened reloads the list, so progress shows. */
    override fun onResume(owner: LifecycleOwner) {
        // Before any load there is nothing to repeat. Example: after loadCategory("42", nav) and
        // setNavigatedAway(true), resuming reloads category "42" under the list's loading flag and
        // leaves navigatedAway false. A remembered whole-page load also comes back as a list-only
        // load.
        val (contentUrl, navigation) = lastLoad ?: return
        if (navigatedAway) {
            navigatedAway = false
            showLoadingData.value = true
            load(contentUrl, navigation, wholePage = false)
        }
    }
}
