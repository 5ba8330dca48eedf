package com.dravetec.epg.data.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A channel row; channelDbId is the network name's hash, which programs point at. */
@Entity(tableName = "channels")
data class ChannelEntity(
    @PrimaryKey val channelDbId: Long,
    val channelId: Int,
    val channelLogo: String?,
    val channelName: String?,
)
