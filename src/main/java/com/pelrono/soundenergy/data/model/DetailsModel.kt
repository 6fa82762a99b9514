/*
 * Room entity for table subcategoryDetails that is also Parcelable so it can travel in a Bundle;
 * inserting with id 0 lets Room assign the key.
 */
package com.pelrono.soundenergy.data.model

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.android.parcel.Parcelize

@Entity(tableName = "subcategoryDetails")
@Parcelize
data class DetailsModel(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "detailsId")
    var id: Int,

    @ColumnInfo(name = "subcategoryIconUrl")
    var icon_url: String,

    @ColumnInfo(name = "subcategoryDescription")
    var description: String
) : Parcelable
