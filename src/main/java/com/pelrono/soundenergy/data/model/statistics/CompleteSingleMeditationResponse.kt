/*
 * Parcelable pair of a subcategory and a date string; @Parcelize generates the code that writes
 * and reads the parcel.
 */
package com.pelrono.soundenergy.data.model.statistics

import android.os.Parcelable

import com.pelrono.soundenergy.data.model.categories.SubcategoriesModel

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CompleteSingleMeditationResponse(
    var subcategory :SubcategoriesModel,
    var date :String
): Parcelable
