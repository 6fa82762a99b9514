/*
 * Groups a subcategory's display fields with its SubcategoriesItem list and DetailsModel list into
 * one Parcelable object.
 */
package com.pelrono.soundenergy.data.model.categories

import android.os.Parcelable
import com.pelrono.soundenergy.data.model.DetailsModel
import kotlinx.android.parcel.Parcelize

/**
 * This class has no Room annotations, unlike SubcategoriesItem, and it holds count as a String.
 */
@Parcelize
data class SubcategoriesModel(
    var id: Int,
    var name: String,
    var description: String,
    var locked: Boolean,
    var icon_url: String,
    var count: String,
    var items: ArrayList<SubcategoriesItem>,
    var details: ArrayList<DetailsModel>,
) : Parcelable
