/*
 * Builds StylesRepositoryImpl over a StylingUseCase whose repository returns whatever response
 * holds, so a test can switch the stubbed result between loads. Lookups are checked before any
 * load, after a successful load and after a failed one. Button styles fall back to
 * ButtonStyle.getDefault() for a null or unknown key, or before loading, while a missing style
 * color gives null.
 */
package com.dravetec.core.styling

import com.dravetec.core.styling.model.entity.BackgroundStyle
import com.dravetec.core.styling.model.entity.ButtonStyle
import com.dravetec.core.styling.model.entity.ColorValue
import com.dravetec.core.styling.model.entity.LogoDimens
import com.dravetec.core.styling.model.entity.StylesEntity
import com.dravetec.data.styling.StylesRepositoryImpl
import com.dravetec.domain.repository.StylingRepository
import com.dravetec.domain.usecase.StylingUseCase
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StylesLookupTest {
    private val title = ButtonStyle(styleName = "title", fontColor = 0xFFFFFF, maxLines = 2)
    private val styles = StylesEntity(
        buttonStyles = mapOf("title" to title),
        backgroundStyles = mapOf("top_bar" to BackgroundStyle(normalState = ColorValue(backgroundColor = 0x000000))),
        components = mapOf("top_bar" to mapOf("logo" to "top_bar_logo")),
        screenStyles = emptyMap(),
        logoDimens = mapOf("top_bar_logo" to LogoDimens(width = 80f, height = 24f)),
        styleColors = emptyMap(),
    )
    /**
     * A var read on each loadStyles call, so reassigning it changes what the next load returns.
     */
    private var response: Single<StylesEntity> = Single.just(styles)
    private val provider: StylingProvider =
        StylesRepositoryImpl(StylingUseCase(object : StylingRepository {
            override fun loadStyles(styleName: String?, fileName: String?) = response
        }))

    @Test
    fun stylesAreFoundByKeyOnceLoadedAndTextStylesFallBackToTheDefault() {
        // Even before any load, getButtonStyle answers with the default instead of null.
        assertEquals(ButtonStyle.getDefault(), provider.getButtonStyle("title"))
        provider.loadStylesCompletable(null, "styles.json").test().assertComplete()

        assertEquals(title, provider.getButtonStyle("title"))
        assertEquals(ButtonStyle.getDefault(), provider.getButtonStyle("unknown"))
        assertEquals(ButtonStyle.getDefault(), provider.getButtonStyle(null))
        // Component styles map a part name to a key in logoDimens: top_bar's logo maps to
        // top_bar_logo, which resolves to 80 by 24.
        val logoKey = provider.getComponentStyles("top_bar")?.get("logo")
        assertEquals(LogoDimens(80f, 24f), provider.getLogoDimens(logoKey))
        assertEquals(0x000000, provider.getBackgroundStyle("top_bar")?.normalState?.backgroundColor)
        assertNull(provider.getStyleColor("missing"))
    }

    @Test
    fun aFailedLoadKeepsTheStylesLoadedBefore() {
        provider.loadStylesCompletable(null, "styles.json").test().assertComplete()
        // After a good load the next one fails; the error surfaces through the Completable while
        // the earlier styles stay readable.
        response = Single.error(RuntimeException("offline"))
        provider.loadStylesCompletable(null, "styles.json").test().assertError(RuntimeException::class.java)
        assertEquals(title, provider.getButtonStyle("title"))
    }
}
