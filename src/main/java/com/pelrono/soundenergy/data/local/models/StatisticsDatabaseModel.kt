/*
 * Stores time totals in a Room row keyed by a caller-supplied id.
 */
package com.pelrono.soundenergy.data.local.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Both time columns are plain Ints with no unit enforced.
 */
@Entity(tableName = "statisticsData")
data class StatisticsDatabaseModel(
        @PrimaryKey
        @ColumnInfo(name = "statisticsId")
        var id: Int,
        @ColumnInfo(name = "time")
        var time:Int,
        @ColumnInfo(name = "longestTime")
        var longestTime: Int
)
