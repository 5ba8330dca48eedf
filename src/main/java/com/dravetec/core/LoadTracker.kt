package com.dravetec.core

import androidx.test.espresso.idling.CountingIdlingResource

/** Counts the web pages still loading, so UI tests can wait until they are done. */
object LoadTracker {
    val idlingResource: CountingIdlingResource = IdlingResourceFactory()

    fun onFragmentCreated() = idlingResource.increment()

    fun onPageFinished() {
        // A page may report finishing more than once (redirects); the count never goes below 0.
        if (!idlingResource.isIdleNow) idlingResource.decrement()
    }
}
