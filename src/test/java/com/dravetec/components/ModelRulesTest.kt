/*
 * Pins the lookup rules of the model enums and factories and checks that a card survives a Parcel.
 * Each test feeds known names, odd casing, blank input or unknown input, and asserts the value
 * chosen, including the fallback.
 */
package com.dravetec.components

import android.os.Parcel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent.CardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.text.model.TextModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {

    @Test
    fun badgeTypeIsReadByNameInAnyCaseAndAnUnknownOneIsAnImageBadge() {
        // Lookup ignores case, so "text" and "ICON" both match. A name that matches no type falls
        // back to BADGE.
        assertEquals(BadgeType.TEXT, BadgeType.fromValue("text"))
        assertEquals(BadgeType.ICON, BadgeType.fromValue("ICON"))
        assertEquals(BadgeType.BADGE, BadgeType.fromValue("sparkle"))
    }

    @Test
    fun clickActionIsNoneForABlankNameAndKnowsShowMore() {
        // Null and whitespace-only names give null rather than an action.
        assertNull(ClickAction.create(null))
        assertNull(ClickAction.create(" "))
        assertEquals(ClickAction.ShowMoreDescription, ClickAction.create("show_more_description"))
        // A name with no dedicated object still yields an action that keeps the raw name.
        assertEquals("watchlist_add", ClickAction.create("watchlist_add")?.action)
    }

    @Test
    fun cardKeysGiveTheirCardTypes() {
        assertEquals(CardType.PosterCard, ListCardType.fromKey("poster_card").cardType)
        // Compared against a freshly built TextCard, so the two must be equal by value.
        assertEquals(CardType.TextCard(), ListCardType.fromKey("text_card").cardType)
        // For image_card the second argument decides: "livestream" gives LiveEpgCard and "episode"
        // gives ImageCard.
        assertEquals(CardType.LiveEpgCard, ListCardType.fromKey("image_card", "livestream").cardType)
        assertEquals(CardType.ImageCard, ListCardType.fromKey("image_card", "episode").cardType)
        // An unknown key returns the DEFAULT entry instead of throwing.
        assertEquals(ListCardType.DEFAULT, ListCardType.fromKey("unknown_card"))
    }

    @Test
    fun mobileCardSurvivesAParcelWithItsNestedModels() {
        // The nested image, badge, progress, card type and options list with its own card all go
        // through the parcel.
        val card = MobileCardModel(
            id = "7",
            imageModel = ImageModel(url = "http://localhost/a.jpg", placeholderType = 2),
            cardTitle1 = TextModel("Pilot"),
            topLeftBadgeModel = BadgeModel(text = TextModel("NEW"), badgeType = BadgeType.TEXT),
            progressBarModel = ProgressBarModel(40.0),
            cardType = CardType.TextCard(),
            options = ListModel(items = listOf(MobileCardModel(id = "8")), cardType = CardType.OptionsCard),
        )
        val parcel = Parcel.obtain()
        card.writeToParcel(parcel, 0)
        // Rewinds to the start, otherwise createFromParcel would read from the end of the written
        // data.
        parcel.setDataPosition(0)
        // Whole-model equality requires every nested field to be written and read back in the same
        // order.
        assertEquals(card, MobileCardModel.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
