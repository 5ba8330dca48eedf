/*
 * Flattens the compiler's wrapped text fields into the domain Text2, so each text becomes a plain
 * nullable string.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerTextFields
import com.dravetec.domain.model.content_compiler.Text2

/**
 * Each text field arrives as an object holding its text as title; badges go through BadgeMapper.
 */
class TextFieldsMapper : Mapper<ContentCompilerTextFields, Text2>() {
    override fun fromDto(dto: ContentCompilerTextFields) = with(dto) {
        // The arguments are positional, one for each DTO field in declaration order, 37 in all, so
        // a new or moved Text2 parameter needs its argument moved to match. A field that is null,
        // or that has a null title, yields null: {title: {title: "Foo"}} gives "Foo", and a
        // missing subtitle gives null. Each badge field gets a new BadgeMapper.
        Text2(
            title?.title, showTitle?.title, titleImage?.title, subtitle?.title, seasonEpisodeNumber?.title,
            episodeTitle?.title, description?.title, videoNickname?.title, originalAirDate?.title,
            airingTime?.title, startDate?.title, endDate?.title, airing?.title, startTime?.title, endTime?.title,
            BadgeMapper().convertNullable(badge), logicalCta?.title, header?.title, link?.title, qrCode?.title,
            qrContentDescription?.title, qrCodeHint?.title, flag?.title, subhead?.title, tvContentRating?.title,
            runtime?.title, availabilityMessage?.title, genre?.title,
            BadgeMapper().convertNullableList(subheading), BadgeMapper().convertNullableList(secondarySubheading),
            BadgeMapper().convertNullable(topLeftBadge), BadgeMapper().convertNullable(bottomLeftBadge),
            BadgeMapper().convertNullable(bottomRightBadge), bottomDescription?.title, minimizedPlayerTitle?.title,
            minimizedPlayerSubtitle?.title, legalInfo?.title,
        )
    }
}
