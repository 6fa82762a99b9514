/*
 * Holds one playlist item's mutable data, including its lock and playing flags.
 */
package com.pelrono.soundenergy.data.model.playlist

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable writing and reading code.
 */
@Parcelize
data class PlaylistSubModel(
    var id : Int,
    var title : String,
    var file_url : String,
    var locked : Boolean = false,
    var icon_url : String,
    var isPlaying : Boolean,
    var description_1 : String?,
    var description_2 : String?
) : Parcelable
