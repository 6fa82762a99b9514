/*
 * Room database holding the user, categories, songs and statistics tables, with one DAO per table
 * and the JSON converters shared by all of them.
 */
package com.pelrono.soundenergy.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao
import com.pelrono.soundenergy.data.local.databaseDao.SongsDao
import com.pelrono.soundenergy.data.local.databaseDao.StatisticsDao
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao
import com.pelrono.soundenergy.data.local.models.CategoriesDatabaseModel
import com.pelrono.soundenergy.data.local.models.SongDatabaseModel
import com.pelrono.soundenergy.data.local.models.StatisticsDatabaseModel
import com.pelrono.soundenergy.data.local.models.UserDatabaseModel

/**
 * Room compares this version with the file on disk, so any entity change needs a higher number and
 * a matching migration or fallback.
 */
@Database(
    entities = [
        UserDatabaseModel::class,
        CategoriesDatabaseModel::class,
        SongDatabaseModel::class,
        StatisticsDatabaseModel::class
               ],
    version = 26,
)
/**
 * Registers the converters for every entity and DAO here, so list and statistics fields can be
 * stored as text.
 */
@TypeConverters(Converters::class)
abstract class DataBase: RoomDatabase(){
    abstract fun userDataDao(): UserDataDao
    abstract fun categoriesDao(): CategoriesDao
    abstract fun songsDao(): SongsDao
    abstract fun statisticsDao(): StatisticsDao
}
