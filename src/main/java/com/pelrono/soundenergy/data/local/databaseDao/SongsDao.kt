/*
 * Room access to cached songs, saved and looked up by songId, with a full wipe.
 */
package com.pelrono.soundenergy.data.local.databaseDao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelrono.soundenergy.data.local.models.SongDatabaseModel

@Dao
interface SongsDao {
    /**
     * Saving a song whose key already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveSongToDatabase(model: SongDatabaseModel)

    /**
     * Returns null when no row has that songId.
     */
    @Query("SELECT * FROM songData WHERE songId = :songId")
    fun getSongFromDataBase(songId: Int): SongDatabaseModel?

    @Query("DELETE FROM songData")
    fun nukeSongsDatabase()
}
