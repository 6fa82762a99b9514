/*
 * Lets the view model provider build ForgotPasswordViewModel with the injected repository.
 * Requests for that class or one of its supertypes get a new instance; any other class makes
 * create throw IllegalArgumentException.
 */
package com.pelrono.soundenergy.ui.forgotPassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl

import javax.inject.Inject

class ForgotPasswordViewModelFactory @Inject constructor(var userRepository: UserRepositoryImpl) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ForgotPasswordViewModel(userRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
