/*
 * Builds ResetYourPasswordViewModel with the injected repository for ViewModelProviders, and
 * throws IllegalArgumentException for any other requested class.
 */
package com.pelrono.soundenergy.ui.resetPassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelrono.soundenergy.data.remote.UserRepositoryImpl
import javax.inject.Inject

class ResetYourPasswordViewModelFactory @Inject constructor(var userRepository : UserRepositoryImpl) :
ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        // isAssignableFrom also accepts supertypes such as ViewModel itself, which still receive a
        // ResetYourPasswordViewModel.
        if (modelClass.isAssignableFrom(ResetYourPasswordViewModel::class.java)) {
            return ResetYourPasswordViewModel(userRepository) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }


    }



}
