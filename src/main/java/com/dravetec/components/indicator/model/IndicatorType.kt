package com.dravetec.components.indicator.model

/**
 * How a paged list shows its position: dots, a number like "2/5", or nothing.
 */
enum class IndicatorType(val value: String) {
    DOTS("dots"),
    NUMBERS("numbers"),
    NONE("none");

    companion object {
        fun from(value: String?): IndicatorType = entries.firstOrNull { it.value == value } ?: NONE
    }
}
