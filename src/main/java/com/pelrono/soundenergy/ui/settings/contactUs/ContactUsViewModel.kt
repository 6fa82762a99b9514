/*
 * Sends a contact request through the user repository and turns the single result into LiveData
 * that the activity observes. A success yields a message plus a sent flag, and a failure yields an
 * error message. Each subscription's disposable is handed to addSubscription from BaseViewModel.
 */
package com.pelrono.soundenergy.ui.settings.contactUs

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.pelrono.soundenergy.base.BaseViewModel
import com.pelrono.soundenergy.data.helper.FetchFailure
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.remote.UserRepositoryImpl

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class ContactUsViewModel @Inject constructor(private val userRepository: UserRepositoryImpl) : BaseViewModel() {

    private val _contactSuccessfullySent = MutableLiveData<Boolean>()
    val contactSuccessfullySent :  MutableLiveData<Boolean>
    get() = this._contactSuccessfullySent

    private val _successMessage = MutableLiveData<String>()
    val successMessage : MutableLiveData<String>
        get() = this._successMessage

    private val _contactFailedMessage = MutableLiveData<String>()
    val contactFailedMessage : MutableLiveData<String>
    get() = _contactFailedMessage

    @SuppressLint("CheckResult")
    fun sendContactRequest(subject : String,message: String) {
        userRepository.contactUs(subject,message)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it is FetchSuccess){
                    // Set before the sent flag so the text reaches observers before they react to
                    // completion by closing the screen.
                    _successMessage.value = it.message
                    _contactSuccessfullySent.value = true
                }
                if (it is FetchFailure){
                    _contactFailedMessage.value = it.fetchError.message
                }
            }.let {
                addSubscription(it)
            }
    }
}
