/*
 * Declares the Room database holding the channel and program tables and exposes their DAO.
 */
package com.dravetec.epg.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.dravetec.epg.data.db.entities.ChannelEntity
import com.dravetec.epg.data.db.entities.ProgramEntity

/**
 * Room database definition for EPG channel/program persistence.
 */
@Database(
    entities = [ChannelEntity::class, ProgramEntity::class],
    version = 2,
)
internal abstract class ChannelsDataBase : RoomDatabase() {
    /**
     * Room generates this accessor's implementation.
     */
    abstract fun channelsDao(): ChannelsDao

    companion object
}
