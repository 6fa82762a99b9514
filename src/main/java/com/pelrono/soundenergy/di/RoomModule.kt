/*
 * Opens the Room database once and hands out the database and its four DAOs as singletons.
 */
package com.pelrono.soundenergy.di

import androidx.room.Room

import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.data.local.DataBase
import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao
import com.pelrono.soundenergy.data.local.databaseDao.SongsDao
import com.pelrono.soundenergy.data.local.databaseDao.StatisticsDao
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RoomModule(app: MeditationApp) {
    var database: DataBase

    /**
     * The database is built when the module is constructed. On a schema version change with no
     * migration, destructive fallback drops and recreates the tables, losing stored data.
     * Main-thread queries are allowed, so DAO calls such as getUser need no background thread.
     */
    init {
        database = Room.databaseBuilder(app, DataBase::class.java, "meditation.db")
            .fallbackToDestructiveMigration().allowMainThreadQueries().build()
    }

    /**
     * Always returns the instance built in init.
     */
    @Provides
    @Singleton
    fun providesRoomDataBase(): DataBase {
        return database
    }

    @Singleton
    @Provides
    fun providesUserDao(database: DataBase): UserDataDao {
        return database.userDataDao()
    }

    @Singleton
    @Provides
    fun providesCategoriesDao(database: DataBase): CategoriesDao {
        return database.categoriesDao()
    }

    @Provides
    @Singleton
    fun provideSongDao(database: DataBase): SongsDao {
        return database.songsDao()
    }
    @Provides
    @Singleton
    fun provideStatisticsDao(database: DataBase): StatisticsDao {
        return database.statisticsDao()
    }

}
