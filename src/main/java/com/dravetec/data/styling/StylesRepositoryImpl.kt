/*
 * Keeps the styling data loaded by the styles use case and answers key lookups from it. Until
 * loadStylesCompletable succeeds, every getter returns null except getButtonStyle, which returns
 * ButtonStyle.getDefault().
 */
package com.dravetec.data.styling

import com.dravetec.core.styling.StylingProvider
import com.dravetec.core.styling.model.entity.BackgroundStyle
import com.dravetec.core.styling.model.entity.ButtonStyle
import com.dravetec.core.styling.model.entity.LogoDimens
import com.dravetec.core.styling.model.entity.StyleColor
import com.dravetec.core.styling.model.entity.StylesEntity
import com.dravetec.domain.usecase.StylingUseCase
import io.reactivex.rxjava3.core.Completable

/**
 * Implementation of the StylingProvider. Loads styling assets through the styles use case
 * and provides them by key.
 */
class StylesRepositoryImpl(
    private val loadStylesUseCase: StylingUseCase<StylesEntity>
) : StylingProvider {
    /**
     * This is null until the first successful load, and each later load replaces it whole.
     */
    private var styles: StylesEntity? = null
    override fun getLogoDimens(key: String?): LogoDimens? = styles?.logoDimens?.get(key)
    override fun getStyleColor(key: String?): StyleColor? =  styles?.styleColors?.get(key)
    override fun getBackgroundStyle(style: String): BackgroundStyle? = styles?.backgroundStyles?.get(style)
    /**
     * Both a null key and an unknown key fall back to the default, so this getter never returns
     * null.
     */
    override fun getButtonStyle(style: String?): ButtonStyle = style?.let { styles?.buttonStyles?.get(it) } ?: ButtonStyle.getDefault()
    override fun getComponentStyles(component: String): Map<String, String>? = styles?.components?.get(component)

    override fun loadStylesCompletable(
        spaceId: String?,
        versionId: String?
    ): Completable {
        // The loaded entity is stored as a side effect and the value is then dropped, so callers
        // only see completion or error; on error the previous styles are kept.
        return loadStylesUseCase.execute(StylingUseCase.StylingParams(spaceId, versionId)).doOnSuccess { styles = it }
            .ignoreElement()
    }


}
