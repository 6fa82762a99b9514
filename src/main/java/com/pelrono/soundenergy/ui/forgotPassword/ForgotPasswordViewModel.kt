/*
 * Holds the state of a forgot-password request and exposes it as read-only LiveData.
 * sendForgotPassword raises the progress flag and subscribes to the repository call. On the main
 * thread it then posts either the success message or a failure text, and lowers the flag. The
 * subscription goes to addSubscription in BaseViewModel.
 */
package com.pelrono.soundenergy.ui.forgotPassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelrono.soundenergy.base.BaseViewModel
import com.pelrono.soundenergy.data.helper.FetchFailure
import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.model.ForgotPasswordRequestModel
import com.pelrono.soundenergy.data.model.ForgotPasswordResponse
import com.pelrono.soundenergy.data.remote.UserRepositoryImpl

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class ForgotPasswordViewModel @Inject constructor(val userRepository: UserRepositoryImpl) : BaseViewModel() {

    private var showProgress = MutableLiveData<Boolean>()
    private var requestFailure = MutableLiveData<String>()
    private var forgotPasswordMessage = MutableLiveData<String>()

    fun sendForgotPassword(email : String){
        showProgress.value = true
        // observeOn moves results to the main thread, because MutableLiveData.value may only be
        // set there.
        addSubscription(userRepository.forgotPassword(ForgotPasswordRequestModel(email))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { fetchResult: FetchResult<ForgotPasswordResponse> ->
                when(fetchResult){
                    is FetchSuccess -> forgotPasswordMessage.value = fetchResult.message
                    is FetchFailure -> requestFailure.value = fetchResult.throwable?.message ?: fetchResult.fetchError.message
                }

                // Hides progress after a success or a failure.
                showProgress.value = false
            })
    }

    fun observeForgotPasswordResponse() : LiveData<String>{
        return this.forgotPasswordMessage
    }

    fun observeRequestFailure() : LiveData<String>{
        return this.requestFailure
    }

    fun observeShowProgress() : LiveData<Boolean>{
        return this.showProgress
    }
}
