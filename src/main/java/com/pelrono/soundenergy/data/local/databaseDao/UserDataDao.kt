/*
 * Room access to the stored user: save with replace, delete all rows, and read.
 */
package com.pelrono.soundenergy.data.local.databaseDao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelrono.soundenergy.data.local.models.UserDatabaseModel

@Dao
interface UserDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUser(userDataModel: UserDatabaseModel)

    @Query("DELETE FROM userData")
    fun deleteUser()

    /**
     * Declared non-null, so this should be called only after saveUser has stored a row.
     */
    @Query("SELECT * FROM userData")
    fun getUser(): UserDatabaseModel
}
