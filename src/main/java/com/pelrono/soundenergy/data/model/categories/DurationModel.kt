/*
 * Stores a duration and its selected flag as a Room row that can also be parcelled.
 */
package com.pelrono.soundenergy.data.model.categories

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * The duration itself is the key, so inserting an equal duration collides with the existing row.
 */
@Entity(tableName = "subcategoriesDuration")
@Parcelize
data class DurationModel(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "subcategorieItemDurationId")
    var duration:Int,
    var isSelected:Boolean):Parcelable
