/*
 * Defines a Room table row that also implements Parcelable, so one object can be both stored and
 * passed between Android components. Each row holds a category's name, image and background key
 * alongside one subcategory's fields and two list columns.
 */
package com.pelrono.soundenergy.data.local.models

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pelrono.soundenergy.data.model.DetailsModel
import com.pelrono.soundenergy.data.model.categories.SubcategoriesItem
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "categories")
@Parcelize
data class CategoriesDatabaseModel (
        @PrimaryKey(autoGenerate = false)
        var primaryId: Int,

        @ColumnInfo(name = "categorieName")
        var categorieName: String,

        @ColumnInfo(name = "categorieImage")
        var categorieImage: String,

        @ColumnInfo(name = "categorie_background_key")
        var categorieBackgroundKey: Int,

        @ColumnInfo(name = "subcategorieId")
        var subcategorieId: Int,

        @ColumnInfo(name = "subcategorieName")
        var subcategorieName: String,

        @ColumnInfo(name = "subcategorieDescription")
        var subcategorieDescription: String,

        @ColumnInfo(name = "subcategorieIsLocked")
        var subcategorieIsLocked: Boolean,

        @ColumnInfo(name = "subcategorieIcon")
        var subcategorieIcon: String,

        @ColumnInfo(name = "subcategorieCount")
        var subcategorieCount: String,

        @ColumnInfo(name = "shouldDisplayTitle")
        var shouldDisplayTitle: Boolean,

        @ColumnInfo(name = "items")
        var items: ArrayList<SubcategoriesItem>,

        @ColumnInfo(name = "details")
        var details: ArrayList<DetailsModel>

) : Parcelable
