/*
 * Holds a time and a longest time and converts them into the local database model through
 * DaoMapper.
 */
package com.pelrono.soundenergy.data.model.statistics

import com.pelrono.soundenergy.data.local.DaoMapper
import com.pelrono.soundenergy.data.local.models.StatisticsDatabaseModel

class StatisticsModel(
    var time : Int,
    var longestTime : Int
) : DaoMapper<StatisticsDatabaseModel> {
    override fun mapToDao(): StatisticsDatabaseModel {
        // The first argument is always the literal 1, so every mapped record carries that same
        // value.
        return StatisticsDatabaseModel(
            1,
            time,
            longestTime
        )
    }

}
