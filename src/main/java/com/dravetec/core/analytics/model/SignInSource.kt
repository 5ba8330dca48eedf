package com.dravetec.core.analytics.model

/** Where a sign-in prompt came from. */
enum class SignInSource { VIDEO_PLAY, SIGN_IN_BUTTON }
