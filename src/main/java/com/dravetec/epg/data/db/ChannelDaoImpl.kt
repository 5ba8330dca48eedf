/*
 * Implements the channel and program store on a Room database with raw SQL and ContentValues.
 * Writes go through insert with replace on conflict, clears run plain DELETE statements, and reads
 * map cursor rows through query, using toProgram for programs. saveChannelsWithPrograms and
 * findProgramById run their steps inside one transaction, so a failure part way through commits
 * nothing.
 */
package com.dravetec.epg.data.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dravetec.epg.data.db.entities.ChannelEntity
import com.dravetec.epg.data.db.entities.ChannelWithProgramsEntity
import com.dravetec.epg.data.db.entities.ProgramEntity

/**
 * What Room's processor would generate for [ChannelsDao] (the build runs none); same SQL as the
 * annotations. A query that must give one row throws when it finds none, as Room does.
 */
internal class ChannelDaoImpl(private val db: RoomDatabase) : ChannelsDao {

    /**
     * Runs the interface's default save inside one transaction; if it throws,
     * setTransactionSuccessful is skipped and endTransaction rolls everything back.
     */
    override suspend fun saveChannelsWithPrograms(channels: List<ChannelEntity>, programs: List<ProgramEntity>) {
        db.beginTransaction()
        try {
            super.saveChannelsWithPrograms(channels, programs)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Takes a channel's channelDbId and returns that channel together with all of its programs.
     */
    override suspend fun findProgramById(channelId: Long): ChannelWithProgramsEntity {
        db.beginTransaction()
        try {
            // Reads the columns by position, so the channels table must keep the order
            // channelDbId, channelId, channelLogo, channelName; single() throws when no row or
            // more than one row matches.
            val channel = query("SELECT * FROM channels WHERE channelDbId = ? ORDER BY channelId ASC", channelId) {
                ChannelEntity(getLong(0), getInt(1), getStringOrNull(2), getStringOrNull(3))
            }.single()
            // Programs are linked to the channel through channelParentDbId; a channel with no
            // programs gives an empty list.
            val programs = query("SELECT * FROM programs WHERE channelParentDbId = ?", channel.channelDbId) { toProgram() }
            db.setTransactionSuccessful()
            return ChannelWithProgramsEntity(channel, programs)
        } finally {
            db.endTransaction()
        }
    }

    /**
     * One insert per channel; a row that conflicts with it is replaced.
     */
    override suspend fun insertChannels(channels: List<ChannelEntity>) = channels.forEach {
        insert("channels", ContentValues().apply {
            put("channelDbId", it.channelDbId); put("channelId", it.channelId)
            put("channelLogo", it.channelLogo); put("channelName", it.channelName)
        })
    }

    /**
     * Clears the table without starting a transaction of its own.
     */
    override suspend fun deleteAllChannels() = db.openHelper.writableDatabase.execSQL("DELETE FROM channels")

    override suspend fun insertPrograms(programs: List<ProgramEntity>) = programs.forEach {
        insert("programs", ContentValues().apply {
            // An id of 0 is not written, so the database supplies that column's value.
            if (it.id != 0L) put("id", it.id)
            put("programId", it.programId); put("channelParentDbId", it.channelParentDbId)
            put("startDateTime", it.startDateTime); put("endDateTime", it.endDateTime)
            put("programPosterUrl", it.programPosterUrl); put("programTitle", it.programTitle)
            put("programShowTitle", it.programShowTitle); put("programGenre", it.programGenre)
            put("programSNumberENumber", it.programSNumberENumber); put("tvContentRating", it.tvContentRating)
            put("ttsSpeechText", it.ttsSpeechText)
        })
    }

    override suspend fun deleteAllPrograms() = db.openHelper.writableDatabase.execSQL("DELETE FROM programs")

    /**
     * Matches channelId against channelParentDbId and returns the earliest program that lies
     * entirely inside the window. For example, a window of 100 to 200 accepts a program from 120
     * to 180 but not one from 90 to 150; first() throws when no program fits.
     */
    override suspend fun findNextProgram(channelId: Long, startTime: Long, endTime: Long): ProgramEntity =
        query("SELECT * FROM programs WHERE channelParentDbId = ? and startDateTime >= ? and endDateTime <= ?  Order BY startDateTime ASC",
            channelId, startTime, endTime) { toProgram() }.first()

    /**
     * Both ends are inclusive, so a time of 200 matches a program from 100 to 200 and one from 200
     * to 300; LIMIT 1 without an ORDER BY keeps whichever row SQLite returns first, and first()
     * throws when there is none.
     */
    override suspend fun findProgram(channelId: Long, currentTime: Long): ProgramEntity =
        query("SELECT * FROM programs WHERE channelParentDbId = ? AND ? BETWEEN startDateTime AND endDateTime LIMIT 1",
            channelId, currentTime) { toProgram() }.first()

    /**
     * CONFLICT_REPLACE deletes any row that clashes on a unique key, then inserts the new one.
     */
    private fun insert(table: String, values: ContentValues) {
        db.openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    /**
     * Maps every row with row and collects them into a list; use closes the cursor even on error.
     * generateSequence stops at the first null, so row must never return null or later rows would
     * be lost.
     */
    private fun <T> query(sql: String, vararg args: Any, row: Cursor.() -> T): List<T> =
        db.query(SimpleSQLiteQuery(sql, args)).use { c -> generateSequence { if (c.moveToNext()) c.row() else null }.toList() }

    private fun Cursor.getStringOrNull(i: Int): String? = if (isNull(i)) null else getString(i)

    /**
     * Checks isNull first, so a NULL column reads as null rather than whatever getLong returns for
     * it.
     */
    private fun Cursor.getLongOrNull(i: Int): Long? = if (isNull(i)) null else getLong(i)

    /**
     * Looks columns up by name, so their order does not matter here; id and programId are read
     * with no null check.
     */
    private fun Cursor.toProgram() = ProgramEntity(
        getLong(getColumnIndexOrThrow("id")), getString(getColumnIndexOrThrow("programId")),
        getLongOrNull(getColumnIndexOrThrow("channelParentDbId")), getLongOrNull(getColumnIndexOrThrow("startDateTime")),
        getLongOrNull(getColumnIndexOrThrow("endDateTime")), getStringOrNull(getColumnIndexOrThrow("programPosterUrl")),
        getStringOrNull(getColumnIndexOrThrow("programTitle")), getStringOrNull(getColumnIndexOrThrow("programShowTitle")),
        getStringOrNull(getColumnIndexOrThrow("programGenre")), getStringOrNull(getColumnIndexOrThrow("programSNumberENumber")),
        getStringOrNull(getColumnIndexOrThrow("tvContentRating")), getStringOrNull(getColumnIndexOrThrow("ttsSpeechText")),
    )

    companion object {
        // Supplies no type converters.
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
