package com.dravetec.core.analytics.model

/** How the user reached an item: focus (TV remote) or click. */
enum class ClickAction {
    FOCUS, CLICK;

    fun getActionName(): String = name.lowercase()
}
