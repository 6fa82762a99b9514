/*
 * Keeps running meditation-time totals in StatisticsDao and reports them to the remote API.
 * saveTime adds each session to the stored total and updates the longest session. sendStatistics
 * sends those totals and clears them once the server accepts. Network outcomes reach callers
 * through shared PublishSubjects filled by anonymous DataRequest callbacks, so subscribers only
 * see results emitted after they subscribe.
 */
package com.pelrono.soundenergy.data.repository

import android.util.Log

import com.pelrono.soundenergy.data.helper.DataRequest
import com.pelrono.soundenergy.data.helper.FetchFailure
import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.local.databaseDao.StatisticsDao
import com.pelrono.soundenergy.data.local.models.StatisticsDatabaseModel
import com.pelrono.soundenergy.data.model.FetchError
import com.pelrono.soundenergy.data.model.statistics.CompleteSingleMeditationRequest
import com.pelrono.soundenergy.data.model.statistics.CompleteSingleMeditationResponse
import com.pelrono.soundenergy.data.model.statistics.StatisticsModel
import com.pelrono.soundenergy.data.model.statistics.StatisticsRequestModel
import com.pelrono.soundenergy.data.model.statistics.StatisticsResponse
import com.pelrono.soundenergy.data.remote.RemoteApiService

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class StatisticsRepositoryImpl @Inject constructor(
    private val statisticsDao: StatisticsDao,
    private val remoteApiService: RemoteApiService
) :
    StatisticsRepository {

    private var statisticsResult: PublishSubject<FetchResult<StatisticsResponse>> =
        PublishSubject.create()

    private var completeMeditationResult: PublishSubject<CompleteSingleMeditationResponse> =
        PublishSubject.create()

    /**
     * Both getters throw NullPointerException when no statistic row exists yet, unlike
     * sendStatistics, which falls back to 0.
     */
    override fun getTime(): Int = statisticsDao.getStatistic()?.time ?: throw NullPointerException()

    override fun getLongestTime(): Int =
        statisticsDao.getStatistic()?.longestTime ?: throw NullPointerException()

    /**
     * Runs only when the Completable is subscribed. Example: stored time 100 and longest 40 with a
     * new session of 50 store time 150 and longest 50. The longest value compares single sessions,
     * not the total.
     */
    override fun saveTime(time: Int): Completable = Completable.fromAction {
        val statistics =
            statisticsDao.getStatistic() ?: StatisticsDatabaseModel(1, 0, 0)

        val statisticsModel = StatisticsModel(
            time = time + statistics.time,
            longestTime = calculateLongestTime(time, statistics.longestTime)
        )

        statisticsDao.updateStatistic(newStatistic = statisticsModel.mapToDao())
    }

    override fun wipeStatistics() {
        statisticsDao.wipeStatistics()
    }

    override fun sendStatistics(userToken: String, userId: Int): PublishSubject<FetchResult<StatisticsResponse>> {
        val statisticsRequestModel = StatisticsRequestModel(
            token = userToken,
            userId = userId,
            time = statisticsDao.getStatistic()?.time ?: 0,
            longestTime = statisticsDao.getStatistic()?.longestTime ?: 0
        )

        object : DataRequest<StatisticsResponse>() {
            override fun onApiFetchSuccess(response: FetchSuccess<StatisticsResponse>) {
                statisticsResult.onNext(response)
                // Wiping after a success starts the counters over, so the next send does not
                // resend time already counted. On failure the counters stay for a later send.
                wipeStatistics()
            }

            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                statisticsResult.onNext(FetchFailure(t, fetchError))
            }

            override fun createApiCall(): Single<FetchSuccess<StatisticsResponse>> =
                remoteApiService.getStatistics(statisticsRequestModel)
        }

        return statisticsResult
    }

    override fun completeSingleMeditation(
        userToken: String,
        userId: Int,
        itemId: Int
    ): PublishSubject<CompleteSingleMeditationResponse> {
        val completeRequest = CompleteSingleMeditationRequest(
            token = userToken,
            userId = userId,
            itemId = itemId
        )

        object : DataRequest<CompleteSingleMeditationResponse>() {
            override fun onApiFetchSuccess(response: FetchSuccess<CompleteSingleMeditationResponse>) {
                // Only the first element of the response data is forwarded.
                completeMeditationResult.onNext(response.data[0])
            }

            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                // Failures are only logged, so subscribers of completeMeditationResult get no
                // signal when the call fails.
                t.message?.let { Log.e("StatisticsRepository", it) }
            }

            override fun createApiCall(): Single<FetchSuccess<CompleteSingleMeditationResponse>> {
                return remoteApiService.completeSingleMeditation(completeRequest)
            }

        }
        return completeMeditationResult
    }
}
