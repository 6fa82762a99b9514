/*
 * Builds SignUpViewModel with the injected UserRepositoryImpl whenever ViewModelProviders requests
 * it.
 */
package com.pelrono.soundenergy.ui.signUp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl

import javax.inject.Inject

class SignUpModelFactory @Inject constructor(var userRepository: UserRepositoryImpl) :
    ViewModelProvider.Factory{

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself; any unrelated class
        // throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(SignUpViewModel::class.java))
            return SignUpViewModel(userRepository) as T
        throw IllegalArgumentException("Unknown ViewModel class")
    }


}
