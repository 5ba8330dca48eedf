package com.dravetec.core.analytics.model

/** Why a video started playing. */
enum class StartType(val actionName: String) {
    START_TYPE_AUTOPLAY("autoplay"),
    START_TYPE_RESTART("restart"),
    START_TYPE_CONTINUE_WATCHING("continue_watching"),
}
