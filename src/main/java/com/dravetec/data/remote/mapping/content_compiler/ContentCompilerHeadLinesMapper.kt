/*
 * Converts a remote headline DTO into the domain headline model by wrapping slot1, slot2 and
 * description each in a domain Slot and passing the badge to BadgeMapper.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerHeadLines
import com.dravetec.domain.Slot

internal class ContentCompilerHeadLinesMapper: Mapper<ContentCompilerHeadLines, com.dravetec.domain.model.content_compiler.ContentCompilerHeadLines>() {
    /**
     * Each Slot constructor runs even when its source slot is null, so the result always has three
     * Slot objects, whose text and hasTitleDivider are then both null.
     */
    override fun fromDto(from: ContentCompilerHeadLines) = com.dravetec.domain.model.content_compiler.ContentCompilerHeadLines(
        slot1 = Slot(
            text = from.slot1?.text,
            hasTitleDivider = from.slot1?.hasTitleDivider
        ),
        slot2 = Slot(
            text = from.slot2?.text,
            hasTitleDivider = from.slot2?.hasTitleDivider
        ),
        description = Slot(
            text = from.description?.text,
            hasTitleDivider = from.description?.hasTitleDivider
        ),
        badge = BadgeMapper().convertNullable(from.badge)
    )
}
