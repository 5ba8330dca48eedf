/*
 * Builds a ListComponent in a real activity with three cards and a callback. It walks the visible
 * view tree to check that each text appears once and that a styled title takes its colour from the
 * StylingManager. It also checks that clicking a card hands that card's model to the callback. The
 * StylingManager fake is registered in Koin before each test and Koin is stopped after it.
 */
package com.dravetec.components

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dravetec.components.card.mobile.BaseCardView
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.ListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.BackgroundStyle
import com.dravetec.core.styling.model.entity.ButtonStyle
import com.dravetec.core.styling.model.entity.LogoDimens
import com.dravetec.core.styling.model.entity.StyleColor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListComponentTest {
    /**
     * 0xFF112233 is a Long literal because the 0xFF alpha puts it above Int range, hence toInt().
     */
    private val titleColor = 0xFF112233.toInt()

    /** Styles of the "list" tag: the first title of each card in titleColor. */
    private val styling = object : StylingManager {
        override fun getLogoDimens(key: String?): LogoDimens? = null
        override fun getStyleColor(key: String?): StyleColor? = null
        // Only the key card_title has a style, and only its fontColor is set.
        override fun getButtonStyle(key: String?) = if (key == "card_title") ButtonStyle(fontColor = titleColor) else null
        override fun getBackgroundStyle(key: String?): BackgroundStyle? = null
        // For the "list" tag, the title1 slot maps to card_title. Any other component gets no map.
        override fun getStyleMap(component: String) = if (component == "list") mapOf("title1" to "card_title") else null
    }

    @Before
    fun startStyles() {
        // Starts Koin before the component is built, so its StylingManager binding is available
        // when the list is set up.
        startKoin { modules(module { single<StylingManager> { styling } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun listShowsItsCardsAndReportsTheClickedOne() {
        // setup() takes the activity through create, start and resume, so the content view can be
        // attached and laid out.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = ListComponent(activity)
        activity.setContentView(list)
        // The third card has no image model, unlike the first two.
        val cards = listOf(
            MobileCardModel(id = "1", imageModel = ImageModel(placeholderType = 2), cardTitle1 = TextModel("Pilot"), cardTitle2 = TextModel("S1 E1")),
            MobileCardModel(id = "2", imageModel = ImageModel(placeholderType = 2), cardTitle1 = TextModel("The Return"), cardTitle2 = TextModel("S1 E2")),
            MobileCardModel(id = "3", cardTitle1 = TextModel("Extras")),
        )
        val clicked = mutableListOf<BaseMobileCardModel>()
        // The tag "list" selects the style map above. The callback collects each clicked model.
        list.setup("list", ListModel(items = cards, title = TextModel("Season 1"), layoutMode = 1, spanCount = 3), object : CardCallbacks<BaseMobileCardModel> {
            override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                clicked += cardModel
            }
        })
        // Lets work posted during setup run before the views are read.
        shadowOf(Looper.getMainLooper()).idle()

        // Only visible TextViews are collected, so each title must be shown exactly once; a hidden
        // copy is not counted.
        val texts = shownTexts(list)
        listOf("Season 1", "Pilot", "S1 E1", "The Return", "S1 E2", "Extras").forEach { title ->
            assertEquals(title, 1, texts.count { it.text.toString() == title })
        }
        // "Pilot" is card 1's cardTitle1, so its colour comes through title1 → card_title →
        // fontColor.
        assertEquals(titleColor, texts.first { it.text.toString() == "Pilot" }.currentTextColor)

        // Climbs from the text to the enclosing BaseCardView, so the click lands on the card
        // rather than on the text.
        var card: View = texts.first { it.text.toString() == "The Return" }
        while (card !is BaseCardView<*>) card = card.parent as View
        card.performClick()
        assertEquals(1, clicked.size)
        // The callback must receive the very instance passed in, not just an equal model.
        assertSame(cards[1], clicked.single())
    }

    /**
     * Depth-first walk. A view that is invisible or gone cuts off its whole subtree.
     */
    private fun shownTexts(view: View): List<TextView> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
