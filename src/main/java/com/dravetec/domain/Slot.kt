/*
 * Pairs optional display text with an optional title-divider flag.
 */
package com.dravetec.domain

data class Slot(
    val text: String?,
    val hasTitleDivider: Boolean?
)
