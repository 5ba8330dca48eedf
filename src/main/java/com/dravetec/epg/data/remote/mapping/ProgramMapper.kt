/*
 * Maps one program module into a program row, pulling identifiers, times, image URL, text fields
 * and speech text from its properties.
 */
package com.dravetec.epg.data.remote.mapping

import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.data.remote.mapping.content_compiler.ContentCompilerImagesMapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.epg.data.db.entities.ProgramEntity

class ProgramMapper : Converter2<ContentCompilerModule, ProgramEntity> {

    override fun convertItem(model: ContentCompilerModule): ProgramEntity {
        return model.run {
            val id = properties?.programMetaData?.tmsId ?: ""
            // Hashes the network name as ChannelMapper does, so a program shares its channel's key
            // when both carry the same network name; a missing network gives 0.
            val key = properties?.programMetaData?.network?.hashCode()?.toLong() ?: 0
            val start = properties?.programMetaData?.startDate
            val end = properties?.programMetaData?.endDate
            val mapper = ContentCompilerImagesMapper()
            val images = mapper.convertNullable(properties?.images)?.imageUrl
            // Prefers the episode title, falling back to the plain title field.
            val title = (properties?.textFields?.episodeTitle?.title ?: properties?.textFields?.title?.title)
            val series = properties?.textFields?.showTitle?.title
            val genre = properties?.textFields?.genre?.title
            val season = properties?.textFields?.seasonEpisodeNumber?.title
            val rating = properties?.textFields?.tvContentRating?.title
            val tts = properties?.tts?.speechText
            // Missing values pass through as null, except id and key.
            ProgramEntity(0, id, key, start, end, images, title, series, genre, season, rating, tts)
        }
    }
}
