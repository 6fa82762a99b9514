/*
 * Describes one subcategory entry that is both a Room row in the table subcategoriesItem and a
 * Parcelable, so the same object can be stored locally and also passed between Android components
 * in an Intent or Bundle.
 */
package com.pelrono.soundenergy.data.model.categories

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "subcategoriesItem")
@Parcelize
data class SubcategoriesItem(

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "subcategorieItemId")
    var id: Int,
    @ColumnInfo(name = "subcategorieItemTitle")
    var title: String,

    @ColumnInfo(name = "subcategorieItemDescription")
    var description: String,

    @ColumnInfo(name = "subcategorieItemFileUrl")
    var file_url: String,

    @ColumnInfo(name = "subcategorieItemDayNumber")
    var day_number: Int,

    @ColumnInfo(name = "subcategorieItemLocked")
    var locked: Boolean,

    @ColumnInfo(name = "subcategorieItemDurations")
    var durations: ArrayList<DurationModel>,

    @ColumnInfo(name = "subcategorieInsights")
    var insights: InsightModel?,

    var isLockedSelected: Boolean,
    var isSelected: Boolean,

    @ColumnInfo(name = "descriptionOne")
    var description_1: String?,

    @ColumnInfo(name = "descriptionTwo")
    var description_2: String?,

    @ColumnInfo(name = "listened")
    var listened: Boolean,

    ) : Parcelable
