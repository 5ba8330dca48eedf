/*
 * Two text slots, a description slot and a badge for a card.
 */
package com.dravetec.domain.model.content_compiler

import com.dravetec.domain.Slot

data class ContentCompilerHeadLines(
    val slot1: Slot?,
    val slot2: Slot?,
    val description: Slot?,
    val badge: BadgeDto?,
)
