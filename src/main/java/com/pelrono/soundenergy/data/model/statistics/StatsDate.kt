/*
 * One date string; StatisticsResponse holds a list of these.
 */
package com.pelrono.soundenergy.data.model.statistics

data class StatsDate(val date: String)
