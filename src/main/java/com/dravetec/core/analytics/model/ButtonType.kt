package com.dravetec.core.analytics.model

/** Buttons whose clicks the tracker reports. */
enum class ButtonType { SIGN_IN_BUTTON }
