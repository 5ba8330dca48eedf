/*
 * Builds one channel row from a channel module: the channel id comes from the first child carrying
 * program metadata, the key and name from the channel's network, and the image URL from its
 * images.
 */
package com.dravetec.epg.data.remote.mapping

import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.data.remote.mapping.content_compiler.ContentCompilerImagesMapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.epg.data.db.entities.ChannelEntity

class ChannelMapper : Converter2<ContentCompilerModule, ChannelEntity> {

    override fun convertItem(model: ContentCompilerModule): ChannelEntity {
        val channelModules = model.children
        // Only the first child with a non-null channelId is used; if no child has one, the id
        // becomes 0.
        val programModule = channelModules?.firstOrNull { subModule ->
            subModule?.properties?.programMetaData?.channelId != null
        }

        val channelId = programModule?.properties?.programMetaData?.channelId ?: 0
        // A missing network yields key 0 and a null name.
        val network = model.properties?.channelMetaData?.network
        // Channels are keyed by the hash of their network name
        val networkKey = network?.hashCode()?.toLong() ?: 0
        val networkName = model.properties?.channelMetaData?.network
        val mapper = ContentCompilerImagesMapper()
        val images = mapper.convertNullable(model.properties?.images)?.imageUrl

        return ChannelEntity(networkKey, channelId, images, networkName)
    }
}
