/*
 * Declares local meditation-time statistics, plus the calls that send them to the server and mark
 * a single meditation complete.
 */
package com.pelrono.soundenergy.data.repository

import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.model.statistics.CompleteSingleMeditationResponse
import com.pelrono.soundenergy.data.model.statistics.StatisticsResponse

import io.reactivex.Completable
import io.reactivex.subjects.PublishSubject

interface StatisticsRepository {
    fun getTime(): Int
    fun getLongestTime():Int
    fun saveTime(time: Int): Completable
    /**
     * Returns the larger value; ties keep longestTime. Example: time 30 and longestTime 20 give
     * 30.
     */
    fun calculateLongestTime(time: Int, longestTime: Int): Int = if (time > longestTime) time else longestTime
    fun wipeStatistics()
    fun sendStatistics(userToken: String, userId: Int): PublishSubject<FetchResult<StatisticsResponse>>
    fun completeSingleMeditation(
        userToken: String,
        userId: Int,
        itemId: Int
    ): PublishSubject<CompleteSingleMeditationResponse>
}
