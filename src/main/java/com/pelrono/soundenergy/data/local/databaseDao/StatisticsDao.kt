/*
 * Room access to the statistics table, used as a single record that is replaced, read or wiped.
 */
package com.pelrono.soundenergy.data.local.databaseDao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelrono.soundenergy.data.local.models.StatisticsDatabaseModel

@Dao
interface StatisticsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateStatistic(newStatistic: StatisticsDatabaseModel)

    /**
     * With no WHERE clause, Room returns the first row if several exist and null if the table is
     * empty.
     */
    @Query("SELECT * from statisticsData")
    fun getStatistic(): StatisticsDatabaseModel?

    @Query("DELETE FROM statisticsData")
    fun wipeStatistics()
}
