/*
 * Room entity for the userData table, one row per user keyed by id, with each column name set
 * explicitly so renaming a property does not change the schema.
 */
package com.pelrono.soundenergy.data.local.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "userData")
data class UserDatabaseModel(

    @ColumnInfo(name = "token")
    var token: String,

    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int,

    @ColumnInfo(name = "name")
    var name: String,

    @ColumnInfo(name = "email")
    var email: String?,

    @ColumnInfo(name = "status")
    var status: Int,

    @ColumnInfo(name = "login_type")
    var login_type: String,

    @ColumnInfo(name = "verifyToken")
    var verifyToken: String,

    @ColumnInfo(name = "subscribed")
    var subscribed: Boolean,

    @ColumnInfo(name = "created_at")
    var created_at: String,

    @ColumnInfo(name = "subscription_id")
    var subscription_id: String?
) {
    /**
     * Replaces a null email or subscription_id with an empty string at construction only; the
     * setters still accept null afterwards.
     */
    init {
        if (email == null) {
            email = ""
        }
        if (subscription_id == null) {
            subscription_id = ""
        }
    }
}
