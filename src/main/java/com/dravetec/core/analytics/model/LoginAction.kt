package com.dravetec.core.analytics.model

/** How a TV-provider sign-in was reached. */
enum class LoginAction(val actionName: String) {
    ACTIVE("active"),
    TEMP_PASS("temp_pass"),
    SSO("sso"),
    VIDEO_PLAY("video_play"),
    SIGN_IN_BUTTON("sign_in_button"),
}
