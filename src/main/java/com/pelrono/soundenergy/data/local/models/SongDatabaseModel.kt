/*
 * Maps a song id to a stored URI string in Room.
 */
package com.pelrono.soundenergy.data.local.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The songId key is supplied by the caller.
 */
@Entity(tableName = "songData")
data class SongDatabaseModel(
        @PrimaryKey
        @ColumnInfo(name = "songId")
        var id: Int,
        @ColumnInfo(name = "songUri")
        var uri:String
)
