/*
 * Room access to the categories table: bulk save, full delete, and reading every row.
 */
package com.pelrono.soundenergy.data.local.databaseDao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelrono.soundenergy.data.local.models.CategoriesDatabaseModel

@Dao
interface CategoriesDao {
    /**
     * REPLACE removes any row with the same primary key before inserting, so saving a refreshed
     * list overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveCategories(categories: List<CategoriesDatabaseModel>)

    @Query("DELETE FROM categories")
    fun deleteAllCategories()

    @Query("SELECT * FROM categories")
    fun getFormatedCategories(): List<CategoriesDatabaseModel>

}
