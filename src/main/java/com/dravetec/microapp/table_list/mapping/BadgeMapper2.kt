/*
 * Converts a badge DTO into a BadgeModel. Text, icon and image URL are each wrapped in their
 * component model only when present, and the badge type is chosen from which fields are set.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.BadgeDto

class BadgeMapper2: Mapper<BadgeDto, BadgeModel>() {

    override fun BadgeDto.fromDto(): BadgeModel {
        val text = this.text?.let { t -> TextModel(t) }
        // The icon key button_play is swapped for button_play_outlined. Every other key is used
        // unchanged.
        val iconModel = this.icon?.let { icon ->
            if (icon == "button_play") {
                IconModel("button_play_outlined")
            } else {
                IconModel(icon)
            }
        }
        val image = this.imageUrl?.let { url -> ImageModel(url) }
        // An explicit badgeType always wins. Otherwise text beats icon, so a DTO with text and an
        // icon but no badgeType becomes TEXT, and one with neither becomes BADGE.
        val type = when {
            this.badgeType != null -> BadgeType.fromValue(this.badgeType)
            this.text != null -> BadgeType.TEXT
            this.icon != null -> BadgeType.ICON
            else -> BadgeType.BADGE
        }
        return BadgeModel(
            text,
            iconModel,
            image,
            type
        )
    }
}
