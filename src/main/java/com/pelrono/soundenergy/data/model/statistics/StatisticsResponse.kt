/*
 * Gson-parsed statistics reply with four integer totals read from snake_case keys; dates has no
 * annotation, so it maps from the key "dates".
 */
package com.pelrono.soundenergy.data.model.statistics

import com.google.gson.annotations.SerializedName

data class StatisticsResponse (
    @SerializedName("total_time")
    val totalTime :Int,
    @SerializedName("sessions_completed")
    val sessionsCompleted :Int,
    @SerializedName("longest_streak")
    val longestStreak :Int,
    @SerializedName("average_duration")
    val averageDuration :Int,
    val dates :ArrayList<StatsDate>
)
