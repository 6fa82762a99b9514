/*
 * Holds the reset-password screen's state as LiveData and runs the reset request.
 * validatePasswords publishes a match flag and, when validation fails, an error text. The activity
 * answers a true flag by calling resetPassword, which turns progress on and sends the request
 * through the repository. handleResult then publishes success or failure and turns progress off.
 * Each observe method exposes one private MutableLiveData field as read-only LiveData.
 */
package com.pelrono.soundenergy.ui.resetPassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelrono.soundenergy.base.BaseViewModel
import com.pelrono.soundenergy.data.helper.FetchFailure
import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.model.ResetPasswordRequestModel
import com.pelrono.soundenergy.data.model.ResetPasswordResponse
import com.pelrono.soundenergy.data.remote.UserRepositoryImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class ResetYourPasswordViewModel @Inject constructor(val userRepository: UserRepositoryImpl) :
    BaseViewModel() {

    private var showProgress = MutableLiveData<Boolean>()
    private var requestFailure = MutableLiveData<String>()
    private var requestSuccess = MutableLiveData<String>()
    private var passwordsMatch = MutableLiveData<Boolean>()
    private var passwordError = MutableLiveData<String>()



    fun resetPassword(email: String, newPassword: String) {
        // Set before subscribing so the progress dialog covers the whole request, and handleResult
        // clears it in both outcomes.
        showProgress.value = true
        addSubscription(
        userRepository.resetPassword(ResetPasswordRequestModel(email, newPassword))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResult)
        )
    }

    private fun handleResult(response: FetchResult<ResetPasswordResponse>) {

        when (response) {

            is FetchSuccess -> {
                requestSuccess.value = "DOBIO RESPONSE"
            }

            is FetchFailure -> {
                // Prefers the throwable's message, and falls back to the fetch error's message
                // when there is no throwable or its message is null.
                requestFailure.value = response.throwable?.message ?: response.fetchError.message
            }

        }
        showProgress.value = false
    }

    fun validatePasswords(firstPassword: String, retypedPassword: String) {

        // length > 5 is the same 6-character minimum used below. For example, "secret"/"secret"
        // gives true and "secre"/"secre" gives false.
        passwordsMatch.value =  firstPassword == retypedPassword && firstPassword.length > 5

        // Length is checked first, so "abc"/"xyz" reports only the length error. When both rules
        // pass, no error is posted.
        when {
            (firstPassword.length < 6 || retypedPassword.length < 6 ) -> {
                passwordError.value = "Passwords must contain at least 6 characters"
            }
            firstPassword != retypedPassword -> { passwordError.value = "Passwords do not match"}
        }


    }

    fun observePasswords(): LiveData<Boolean> {
        return passwordsMatch
    }

    fun observePasswordError(): LiveData<String> {
        return passwordError
    }

    fun observeRequestSuccess(): LiveData<String> {
        return requestSuccess
    }

    fun observeRequestFailure(): LiveData<String> {
        return requestFailure
    }


    fun observeShowProgress(): LiveData<Boolean> {

        return showProgress
    }

}
