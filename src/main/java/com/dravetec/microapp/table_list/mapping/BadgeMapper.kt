/*
 * Converts a BadgeDto into a BadgeModel, wrapping each present text, icon or image field in its
 * own model and leaving absent ones null.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.BadgeDto

public class BadgeMapper : Mapper<BadgeDto, BadgeModel>() {
    override fun BadgeDto.fromDto(): BadgeModel {
        val textModel =
            text?.let { TextModel(text = it) }

        val iconModel =
            icon?.let { IconModel(key = it) }

        val imageModel =
            image?.let { ImageModel(key = it) }

        // An explicit badgeType wins. Otherwise the type is inferred in the order text, icon, then
        // plain BADGE, so a DTO with both text and icon becomes TEXT and an image-only one becomes
        // BADGE.
        val badgeTypeDto =
            if (badgeType != null) BadgeType.fromValue(badgeType)
            else if (text != null) BadgeType.TEXT
            else if (icon != null) BadgeType.ICON
            else BadgeType.BADGE

        return BadgeModel(
            textModel = textModel,
            iconModel = iconModel,
            image = imageModel,
            badgeType = badgeTypeDto
        )
    }
}
