/*
 * Converts a content-compiler badge into the domain BadgeDto. Type, title, icon and url are passed
 * by position, so their order must follow the BadgeDto constructor.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerBadge
import com.dravetec.domain.model.content_compiler.BadgeDto

class BadgeMapper: Mapper<ContentCompilerBadge, BadgeDto>() {
    override fun fromDto(badge:ContentCompilerBadge): BadgeDto {
        return BadgeDto(
            badge.type,
            badge.title,
            badge.icon,
            badge.url
        )
    }
}
