/*
 * Gson request body with a token plus the user and item ids under snake_case keys.
 */
package com.pelrono.soundenergy.data.model.statistics

import com.google.gson.annotations.SerializedName

data class CompleteSingleMeditationRequest(
    var token :String,
    @SerializedName("user_id")
    var userId :Int,
    @SerializedName("item_id")
    var  itemId :Int
)
