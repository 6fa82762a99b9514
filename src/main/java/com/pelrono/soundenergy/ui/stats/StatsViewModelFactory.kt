/*
 * Creates StatsViewModel for ViewModelProviders, passing in the two repositories that Dagger
 * injects into this factory.
 */
package com.pelrono.soundenergy.ui.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl
import com.pelrono.soundenergy.data.repository.StatisticsRepositoryImpl

import javax.inject.Inject

class StatsViewModelFactory @Inject constructor(var userRepository: UserRepositoryImpl, var statisticsRepository: StatisticsRepositoryImpl) : ViewModelProvider.Factory{

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Any requested class that StatsViewModel can be assigned to, ViewModel itself included,
        // gets a new StatsViewModel. Every other class throws IllegalArgumentException.
        return if(modelClass.isAssignableFrom(StatsViewModel::class.java)){
            StatsViewModel(userRepository, statisticsRepository) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
