/*
 * Turns a BadgeDto into a BadgeModel by wrapping its text, icon key and image URL each in its own
 * component model.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.BadgeDto

class BadgeDataMapper : Mapper<BadgeDto, BadgeModel>() {
    override fun BadgeDto.fromDto(): BadgeModel {
        // Each part stays null when its DTO field is null, so a badge can carry any mix of text,
        // icon and image.
        return BadgeModel(
            text = text?.let { TextModel(text = it) },
            icon = iconKey?.let { IconModel(key = it) },
            image = imageUrl?.let { ImageModel(url = it) },
        )
    }
}
