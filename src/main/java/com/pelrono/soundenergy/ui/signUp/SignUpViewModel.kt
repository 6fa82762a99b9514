/*
 * Validates sign-up input and, when every check passes, registers the user through the repository
 * and stores the returned user locally. Outcomes are published through four LiveData fields that
 * the activity observes: a progress flag, a message, a success flag and a string resource id for
 * validation errors. The registration subscription is held in a CompositeDisposable until
 * clearObservable is called.
 */
package com.pelrono.soundenergy.ui.signUp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseViewModel
import com.pelrono.soundenergy.data.helper.FetchFailure
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.model.register.RegisterRequestModel
import com.pelrono.soundenergy.data.remote.UserRepositoryImpl
import com.pelrono.soundenergy.util.UtilMethods

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class SignUpViewModel @Inject constructor(val userRepository: UserRepositoryImpl):BaseViewModel() {

    private var isRequestActive: MutableLiveData<Boolean> = MutableLiveData()
    private var requestMessage: MutableLiveData<String> = MutableLiveData()
    private var isRegisterSuccess: MutableLiveData<Boolean> = MutableLiveData()
    private var validationError : MutableLiveData<Int> = MutableLiveData()
    /**
     * clear disposes the held subscriptions but leaves the composite open, so later registerUser
     * calls can still add to it.
     */
    private var registerDisposables: CompositeDisposable = CompositeDisposable()


    fun clearObservable(){
        registerDisposables.clear()
    }

    fun observeRegisterSuccess(): LiveData<Boolean> = isRegisterSuccess

    fun observeRequestFailure(): LiveData<String> = requestMessage

    fun observeIsRequestActive(): LiveData<Boolean> = isRequestActive

    fun observeValidationErrors(): LiveData<Int> = validationError

    fun validateUserInputAndRegister(firstName:String,email:String,password: String,
                                     retypePassword:String){
        // Checks run top to bottom and only the first failing one is reported; for example, a
        // filled name, a valid email and the password "abc12" give the six-character error, since
        // its length is 5.
        when {
            firstName == "" -> validationError.value = R.string.please_insert_first_name
            email == "" -> validationError.value = R.string.please_enter_email
            !UtilMethods.isValidEmail(email) -> validationError.value = R.string.please_enter_correct_email
            password == "" -> validationError.value = R.string.please_enter_password
            password.length < 6 -> validationError.value = R.string.password_must_contain_6_chars
            retypePassword == "" -> validationError.value = R.string.please_retype_password
            password != retypePassword -> validationError.value = R.string.passwords_do_not_match
            else -> registerUser(RegisterRequestModel(firstName,email,password))
        }

    }

    private fun markRegisterSuccess(isSuccess:Boolean,message:String?){
        // Main-thread observers react in this order: the dialog hides, success may start
        // HomeActivity, then the message is toasted, so a success message also appears as a long
        // toast.
        isRequestActive.value = false
        isRegisterSuccess.value = isSuccess
        requestMessage.value = message
    }

    fun registerUser(request: RegisterRequestModel) {
        // Shows the progress dialog until markRegisterSuccess resets the flag.
        isRequestActive.value = true
        // Results are delivered on the main thread, where MutableLiveData.value may be set
        // directly.
        registerDisposables.add(userRepository.registerUser(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is FetchSuccess -> {
                        // Replace any stored user with the newly registered one
                        userRepository.userDataDao.deleteUser()
                        userRepository.userDataDao.saveUser(it.data[0].mapToDao())
                        markRegisterSuccess(true,it.message)
                    }
                    is FetchFailure -> {
                        markRegisterSuccess(false,it.fetchError.message)
                    }
                }
            })

    }

}
