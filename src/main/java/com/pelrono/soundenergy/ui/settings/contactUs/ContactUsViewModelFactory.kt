/*
 * Builds ContactUsViewModel with the injected user repository for ViewModelProviders, and rejects
 * any other requested class.
 */
package com.pelrono.soundenergy.ui.settings.contactUs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl

import javax.inject.Inject

class ContactUsViewModelFactory @Inject constructor(var userRepository: UserRepositoryImpl)
    : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Any class that ContactUsViewModel can be assigned to receives a new instance; anything
        // else throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(ContactUsViewModel::class.java)) {
            return ContactUsViewModel(userRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
