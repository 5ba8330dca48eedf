/*
 * Persists channels and their programs through Room and looks up programs by channel and time.
 * saveChannelsWithPrograms replaces all stored data in one step, and the queries return a channel
 * with its programs, the program airing at a moment, or the earliest program inside a window.
 */
package com.dravetec.epg.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dravetec.epg.data.db.entities.ChannelEntity
import com.dravetec.epg.data.db.entities.ChannelWithProgramsEntity
import com.dravetec.epg.data.db.entities.ProgramEntity

/**
 * Data access object for channel and program persistence.
 */
@Dao
internal interface ChannelsDao {

    private suspend fun clearStoredChannelData() {
        deleteAllChannels()
        deleteAllPrograms()
    }

    /**
     * Transaction makes the clear and both inserts atomic, so readers never see emptied tables,
     * and a failed insert rolls back the delete.
     */
    @Transaction
    suspend fun saveChannelsWithPrograms(
        channels: List<ChannelEntity>,
        programs: List<ProgramEntity>
    ) {
        clearStoredChannelData()
        insertChannels(channels)
        insertPrograms(programs)
    }

    @Transaction
    @Query("SELECT * FROM channels WHERE channelDbId = :channelId ORDER BY channelId ASC")
    suspend fun findProgramById(channelId: Long): ChannelWithProgramsEntity

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChannels(channels: List<ChannelEntity>)

    @Query("DELETE FROM channels")
    suspend fun deleteAllChannels()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrograms(programs: List<ProgramEntity>)

    @Query("DELETE FROM programs")
    suspend fun deleteAllPrograms()

    /**
     * Only programs lying wholly inside startTime to endTime match, and with ascending start order
     * the earliest of them is the row returned.
     */
    @Query("SELECT * FROM programs WHERE channelParentDbId = :channelId and startDateTime >= :startTime and endDateTime <= :endTime  Order BY startDateTime ASC")
    suspend fun findNextProgram(channelId: Long, startTime: Long, endTime: Long): ProgramEntity

    /**
     * BETWEEN is inclusive at both ends, so a time equal to one program's end and the next one's
     * start matches both rows, and LIMIT 1 keeps just one.
     */
    @Query(
        """SELECT * FROM programs
           WHERE channelParentDbId = :channelId
           AND :currentTime BETWEEN startDateTime AND endDateTime
           LIMIT 1"""
    )
    suspend fun findProgram(channelId: Long, currentTime: Long): ProgramEntity
}
