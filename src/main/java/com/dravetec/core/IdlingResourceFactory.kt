package com.dravetec.core

import androidx.test.espresso.idling.CountingIdlingResource

/**
 * Each call creates a new CountingIdlingResource named "GLOBAL", so separate calls do not share
 * one counter.
 */
public object IdlingResourceFactory : () -> CountingIdlingResource {
    override fun invoke(): CountingIdlingResource {
        return CountingIdlingResource("GLOBAL")
    }
}
