/*
 * Hosts a TextToastFragment in a bare AppCompatActivity and checks two things: its text view shows
 * the text given to newInstance, and clicking its button raises a toast. The fragment is committed
 * synchronously, and the main looper is drained before any view is looked up.
 */
package com.dravetec.components

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dravetec.fragments.TextToastFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TextFragmentTest {
    @Test
    fun textFragmentShowsItsTextAndToastsOnTheButton() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, TextToastFragment.newInstance("Hello"))
            .commitNow()
        // Runs any work posted to the main thread, so the fragment's views are in place before
        // findViewById runs.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Hello", activity.findViewById<TextView>(ComponentIds.text).text.toString())
        activity.findViewById<android.widget.Button>(ComponentIds.button).performClick()
        assertEquals("Test", ShadowToast.getTextOfLatestToast())
    }
}
