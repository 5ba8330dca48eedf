package com.dravetec.components.badge.model

enum class BadgeType {
    TEXT,
    ICON,
    BADGE;

    companion object {
        /**
         * Matches the server value by name, ignoring case; an unknown value is an image BADGE.
         */
        fun fromValue(value: String): BadgeType =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: BADGE
    }
}
