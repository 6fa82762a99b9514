/*
 * Gson request body for a user's time and longest time; multiword fields use snake_case keys.
 */
package com.pelrono.soundenergy.data.model.statistics

import com.google.gson.annotations.SerializedName

data class StatisticsRequestModel (
    var token : String,
    @SerializedName("user_id")
    var userId : Int,
    var time : Int,
    @SerializedName("longest_time")
    var longestTime : Int
)
