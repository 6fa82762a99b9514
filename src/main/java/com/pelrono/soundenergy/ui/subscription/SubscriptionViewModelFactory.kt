/*
 * Builds SubscriptionViewModel instances for ViewModelProvider and hands each one the injected
 * repository and user DAO.
 */
package com.pelrono.soundenergy.ui.subscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao
import com.pelrono.soundenergy.data.repository.SubscriptionRepositoryImpl

import javax.inject.Inject

class SubscriptionViewModelFactory @Inject constructor(var subscriptionRepository: SubscriptionRepositoryImpl,
                                                       var userDataDao: UserDataDao): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only SubscriptionViewModel itself or one of its supertypes gets past this check, so the
        // unchecked cast below always matches the requested type.
        if (!modelClass.isAssignableFrom(SubscriptionViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return SubscriptionViewModel(subscriptionRepository, userDataDao) as T
    }
}
