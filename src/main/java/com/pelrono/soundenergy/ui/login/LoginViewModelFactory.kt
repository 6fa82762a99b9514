/*
 * Builds LoginViewModel with the injected UserRepositoryImpl when ViewModelProviders asks for it.
 * Any class that LoginViewModel cannot be assigned to throws IllegalArgumentException.
 */
package com.pelrono.soundenergy.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelrono.soundenergy.data.remote.UserRepositoryImpl
import javax.inject.Inject

class LoginViewModelFactory @Inject constructor(var userRepository: UserRepositoryImpl) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            LoginViewModel(userRepository) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
