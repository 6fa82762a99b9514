/*
 * Pairs a user id with a token string, both mutable.
 */
package com.pelrono.soundenergy.data.model.playlist

data class PlaylistRequest(
    var user_id: Int,
    var token: String
)
