/*
 * Describes a playlist and its list of sub-items, made Parcelable through @Parcelize so it can be
 * passed in a Bundle or Intent.
 */
package com.pelrono.soundenergy.data.model.playlist

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PlaylistMainModel (
    var id: Int,
    var background_key: Int,
    var duration: Int,
    var name: String,
    var description: String,
    var img_url: String,
    var icon_url: String,
    var playlist_items: ArrayList<PlaylistSubModel>
) : Parcelable
