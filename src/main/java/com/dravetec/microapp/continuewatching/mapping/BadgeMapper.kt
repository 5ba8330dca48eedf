/*
 * Turns a badge DTO into a badge model by wrapping its title, icon key and image url in their
 * component models and choosing a badge type. An explicit type string is used when present.
 * Otherwise the type follows from which fields are set.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.BadgeDto

internal class BadgeMapper : Mapper<BadgeDto, BadgeModel>() {

    override fun fromDto(dto: BadgeDto): BadgeModel {
        val text = TextModel(dto.title)
        val icon = dto.icon?.let {
            IconModel(key = it)
        }
        val image = ImageModel(url = dto.url)
        // Without an explicit type, derive it from the fields that are present
        val itemType = dto.type?.let { BadgeType.fromValue(it) } ?: when {
            // Order matters here. A DTO with both a title and an icon becomes TEXT, because the
            // title check comes first. A DTO with neither becomes BADGE.
            dto.title != null -> BadgeType.TEXT
            dto.icon != null -> BadgeType.ICON
            else -> BadgeType.BADGE
        }

        return BadgeModel(
            text = text,
            icon = icon,
            image = image,
            badgeType = itemType
        )
    }
}
