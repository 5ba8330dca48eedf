package com.dravetec.base.utils

/** Reads the list layout values that the content pages send as text. */
object MappingUtils {
    /** 0 lays the cards in a row; a missing or unreadable mode is 0. */
    fun parseLayoutMode(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

    fun parseSpanCount(value: String?): Int? = value?.trim()?.toIntOrNull()

    /** A missing or unreadable count is 1. */
    fun parseRows(value: String?): Int = value?.trim()?.toIntOrNull() ?: 1

    /** A missing or unreadable count is 1. */
    fun parseColumns(value: String?): Int = value?.trim()?.toIntOrNull() ?: 1

    /** A button's icon is named after the button's type. */
    fun toIconKey(type: String?): String = type.orEmpty()
}
