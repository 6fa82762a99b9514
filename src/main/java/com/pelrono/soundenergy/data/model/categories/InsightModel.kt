/*
 * Stores an insight's message and description as a Room row that can be passed as a Parcelable.
 */
package com.pelrono.soundenergy.data.model.categories

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "insight")
@Parcelize
data class InsightModel(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "detailsId")
    var id:Int,

    @ColumnInfo(name = "insightMessage")
    var message:String,

    @ColumnInfo(name = "insightDescription")
    var description:String):Parcelable
