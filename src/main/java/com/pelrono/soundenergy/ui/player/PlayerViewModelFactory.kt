/*
 * Builds PlayerViewModel instances for ViewModelProvider from three injected repositories, passing
 * them to its constructor in the same order.
 */
package com.pelrono.soundenergy.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl
import com.pelrono.soundenergy.data.repository.SongsRepositoryImpl
import com.pelrono.soundenergy.data.repository.StatisticsRepositoryImpl

import javax.inject.Inject

class PlayerViewModelFactory @Inject constructor(
    private val loadSongInteractor: SongsRepositoryImpl,
    private val statisticsRepository: StatisticsRepositoryImpl,
    private val userRepository: UserRepositoryImpl
) : ViewModelProvider.Factory {


    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts PlayerViewModel or any of its supertypes, and the unchecked
        // cast returns the new instance as T; any other class raises IllegalArgumentException.
        if (modelClass.isAssignableFrom(PlayerViewModel::class.java)) {
            return PlayerViewModel(
                loadSongInteractor,
                statisticsRepository,
                userRepository
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
