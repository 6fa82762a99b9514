/*
 * Holds the data for the statistics screen. When constructed, it builds the calendar day list from
 * the stored user's creation date and starts a statistics request with that user's token and id.
 * Successful results go to a LiveData that the activity observes, and any other result leaves it
 * without a value.
 */
package com.pelrono.soundenergy.ui.stats

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelrono.soundenergy.base.BaseViewModel
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.model.MeditationDay
import com.pelrono.soundenergy.data.model.statistics.StatisticsResponse
import com.pelrono.soundenergy.data.remote.UserRepositoryImpl
import com.pelrono.soundenergy.data.repository.StatisticsRepositoryImpl
import com.pelrono.soundenergy.util.generateDatesBetweenRange

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class StatsViewModel @Inject constructor(var userRepository: UserRepositoryImpl,
                                         var statisticsRepository: StatisticsRepositoryImpl) : BaseViewModel() {

    private val _dates: MutableLiveData<ArrayList<MeditationDay>> = MutableLiveData()
    private val statistics: MutableLiveData<ArrayList<StatisticsResponse>> = MutableLiveData()

    /**
     * Both steps run once per view model instance and read the user synchronously from the DAO.
     */
    init {
        _dates.value = generateDatesBetweenRange(userRepository.userDataDao.getUser().created_at)
        sendStatistics()
    }

    fun getDates(): LiveData<ArrayList<MeditationDay>> {
        return _dates
    }

    private fun sendStatistics() {
        val user = userRepository.userDataDao.getUser()
        val statisticsObservable = statisticsRepository.sendStatistics(user.token, user.id)

        statisticsObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                if (result is FetchSuccess) {
                    statistics.value = result.data
                }
            }

    }

    fun getStatisticsObservable() : MutableLiveData<ArrayList<StatisticsResponse>>{
        return statistics
    }
}
