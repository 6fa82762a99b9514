/*
 * Keeps the login state for LoginActivity. It sends email and Facebook logins through
 * UserRepositoryImpl and handles each result on the main thread. Progress, error text and success
 * flags are published through LiveData. On success the stored user in userDataDao is replaced by
 * the first element of the response data. Each subscription goes to addSubscription.
 */
package com.pelrono.soundenergy.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelrono.soundenergy.base.BaseViewModel
import com.pelrono.soundenergy.data.helper.FetchFailure
import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.model.FacebookRequestModel
import com.pelrono.soundenergy.data.model.login.LoginRequestModel
import com.pelrono.soundenergy.data.model.login.LoginResponse
import com.pelrono.soundenergy.data.remote.UserRepositoryImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class LoginViewModel @Inject constructor(val userRepository: UserRepositoryImpl) : BaseViewModel() {

    /**
     * Set to true before each request and back to false once its result is handled.
     */
    private val showProgress = MutableLiveData<Boolean>()
    private val requestFailure = MutableLiveData<String>()
    private val isLoginSuccess = MutableLiveData<Boolean>()
    private val isFacebookLoginSuccess = MutableLiveData<Boolean>()
    /**
     * Written only by handleRefreshToken.
     */
    private val refreshTokenSuccess = MutableLiveData<Boolean>()

    fun loginUserFacebook(facebookRequest: FacebookRequestModel) {
        showProgress.value = true
        // Results are moved to the main thread because the handlers assign LiveData.value, which
        // must be set there.
        val disposable = userRepository.facebookLogin(facebookRequest).observeOn(AndroidSchedulers.mainThread()).subscribe {
            handleFacebookLogin(it)
        }
        addSubscription(disposable)
    }

    /**
     * This is true only when the dao exists, a user is stored and the token is non-null and
     * non-empty. For example, a token of "" has length 0 and gives false.
     */
    fun hasToken(): Boolean {
        return userRepository?.userDataDao != null
                && userRepository?.userDataDao?.getUser() != null
                && userRepository?.userDataDao?.getUser()?.token != null
                && userRepository?.userDataDao?.getUser()?.token?.length!! > 0
    }

    private fun handleFacebookLogin(result: FetchResult<LoginResponse>?) {
        if (result is FetchSuccess) {

            // Deleting before saving leaves exactly the user from result.data[0] stored.
            userRepository.userDataDao.deleteUser()
            userRepository.userDataDao.saveUser(result.data[0].mapToDao())

            isFacebookLoginSuccess.value = true

        } else if (result is FetchFailure) {
            requestFailure.value = result.fetchError.message
        }
        // Progress is hidden after success, after failure, and also when the result is neither,
        // such as null.
        showProgress.value = false
    }

    private fun handleRefreshToken(result: FetchResult<LoginResponse>?) {
        if (result is FetchSuccess) {
            refreshTokenSuccess.value = true

        } else if (result is FetchFailure) {
            refreshTokenSuccess.value = false

        }
    }


    fun loginUser(loginRequest: LoginRequestModel) {
        // If either field is empty, only the message is published; no progress is shown and no
        // request is made.
        if (loginRequest.email.isEmpty() || loginRequest.password.isEmpty()) {
            requestFailure.value = "Please input all fields"
            return
        }

        showProgress.value = true

        val disposable = userRepository.loginUser(loginRequest).observeOn(AndroidSchedulers.mainThread()).subscribe {
            handleLogin(it)
        }
        addSubscription(disposable)
    }


    private fun handleLogin(result: FetchResult<LoginResponse>?) {
        if (result is FetchSuccess) {
            isLoginSuccess.value = true
            // The same replace-then-save step as the Facebook path.
            userRepository.userDataDao.deleteUser()
            userRepository.userDataDao.saveUser(result.data[0].mapToDao())

        } else if (result is FetchFailure) {
            requestFailure.value = result.fetchError.message
        }

        showProgress.value = false
    }

    fun observeFacebookLogin(): LiveData<Boolean> {
        return isFacebookLoginSuccess
    }

    fun observeLoginSuccess(): LiveData<Boolean> {
        return isLoginSuccess
    }

    /**
     * Called once home is opened, so a screen created again with this view model isn't sent there
     * a second time.
     */
    fun onHomeOpened() {
        // The flags are set to false rather than left as true, so observers are notified again and
        // ignore the value.
        isLoginSuccess.value = false
        isFacebookLoginSuccess.value = false
    }

    fun observeRequestFailure(): LiveData<String> {
        return requestFailure
    }

    fun observeShowProgress(): LiveData<Boolean> {
        return showProgress
    }

    fun observeRefreshTokenSuccess(): LiveData<Boolean> {
        return refreshTokenSuccess
    }


}
