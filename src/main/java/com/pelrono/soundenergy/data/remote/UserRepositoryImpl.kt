/*
 * Implements the account operations by pairing each RemoteApiService call with one long-lived
 * PublishSubject. Every method builds an anonymous DataRequest that supplies the Single to run and
 * two callbacks, then returns the subject at once. The callbacks push either the FetchSuccess or a
 * FetchFailure built from the error into that subject. The two login flows also save the first
 * returned user through UserDataDao, and contactUs and refreshToken read that stored user back, so
 * they use whatever user an earlier login saved.
 */
package com.pelrono.soundenergy.data.remote

import com.pelrono.soundenergy.data.helper.DataRequest
import com.pelrono.soundenergy.data.helper.FetchFailure
import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao
import com.pelrono.soundenergy.data.model.ContactUsRequestModel
import com.pelrono.soundenergy.data.model.ContactUsResponse
import com.pelrono.soundenergy.data.model.FacebookRequestModel
import com.pelrono.soundenergy.data.model.FetchError
import com.pelrono.soundenergy.data.model.ForgotPasswordRequestModel
import com.pelrono.soundenergy.data.model.ForgotPasswordResponse
import com.pelrono.soundenergy.data.model.RefreshTokenRequest
import com.pelrono.soundenergy.data.model.ResetPasswordRequestModel
import com.pelrono.soundenergy.data.model.ResetPasswordResponse
import com.pelrono.soundenergy.data.model.login.LoginRequestModel
import com.pelrono.soundenergy.data.model.login.LoginResponse
import com.pelrono.soundenergy.data.model.register.RegisterRequestModel
import com.pelrono.soundenergy.data.model.register.RegisterResponse

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

/**
 * Both dependencies are supplied by injection: remoteApiService performs the requests and
 * userDataDao holds the logged-in user.
 */
class UserRepositoryImpl @Inject constructor(val remoteApiService: RemoteApiService,
                                             val userDataDao: UserDataDao):UserRepository{

    /**
     * There is one subject per operation, created once and returned on every call, so a subscriber
     * sees the results of all later requests of that kind, not just the one it started. Facebook
     * login has its own subject, separate from loginResult, although both carry LoginResponse.
     */
    private val loginResult = PublishSubject.create<FetchResult<LoginResponse>>()
    private val registerResult = PublishSubject.create<FetchResult<RegisterResponse>>()
    private val forgotPasswordResult = PublishSubject.create<FetchResult<ForgotPasswordResponse>>()
    private val resetPasswordResult = PublishSubject.create<FetchResult<ResetPasswordResponse>>()
    private val contactUsResult = PublishSubject.create<FetchResult<ContactUsResponse>>()
    private val facebookResult = PublishSubject.create<FetchResult<LoginResponse>>()
    private val refreshTokenResult = PublishSubject.create<FetchResult<LoginResponse>>()

    override fun resetPassword(resetPasswordRequestModel: ResetPasswordRequestModel): PublishSubject<FetchResult<ResetPasswordResponse>> {
        // The object is neither stored nor called here; invoking createApiCall and routing its
        // outcome to the two callbacks is left to DataRequest.
        object : DataRequest<ResetPasswordResponse>() {
            override fun onApiFetchSuccess(response: FetchSuccess<ResetPasswordResponse>) {
                resetPasswordResult.onNext(response)
            }

            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                // Failures are emitted as values rather than through onError, so the subject never
                // terminates and stays usable for the next request.
                resetPasswordResult.onNext(FetchFailure(t, fetchError))
            }

            override fun createApiCall(): Single<FetchSuccess<ResetPasswordResponse>> {
                return remoteApiService.resetPassword(resetPasswordRequestModel)
            }
        }
        // Returned immediately, before any result exists, so the caller should subscribe right
        // away to catch the outcome.
        return resetPasswordResult
    }

    override fun loginUser(loginRequest: LoginRequestModel):
            PublishSubject<FetchResult<LoginResponse>>{
        object : DataRequest<LoginResponse>() {
            override fun onApiFetchSuccess(response: FetchSuccess<LoginResponse>) {
                loginResult.onNext(response)
                // Stores only data[0] as the current user, and does so after subscribers have been
                // notified; a success whose data list is empty would throw at this index.
                userDataDao.saveUser(response.data[0].mapToDao())
            }

            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                loginResult.onNext(FetchFailure(t, fetchError))
            }

            override fun createApiCall(): Single<FetchSuccess<LoginResponse>> {
                return remoteApiService.login(loginRequest)
            }
        }
        return loginResult
    }

    override fun facebookLogin(facebookRequestModel: FacebookRequestModel):
            PublishSubject<FetchResult<LoginResponse>>{

        object : DataRequest<LoginResponse>() {
            override fun onApiFetchSuccess(response: FetchSuccess<LoginResponse>) {
                facebookResult.onNext(response)
                // Same handling as loginUser: the first returned user is saved after the success
                // is emitted.
                userDataDao.saveUser(response.data[0].mapToDao())
            }

            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                facebookResult.onNext(FetchFailure(t, fetchError))
            }

            override fun createApiCall(): Single<FetchSuccess<LoginResponse>> {
                return remoteApiService.facebookLogin(facebookRequestModel)
            }
        }
        return facebookResult
    }

    override fun registerUser(registerRequestModel: RegisterRequestModel):
            PublishSubject<FetchResult<RegisterResponse>> {
        object : DataRequest<RegisterResponse>() {
            override fun onApiFetchSuccess(response: FetchSuccess<RegisterResponse>) {
                // Registration only reports the result, and nothing is saved locally here.
                registerResult.onNext(response)
            }

            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                registerResult.onNext(FetchFailure(t, fetchError))
            }

            override fun createApiCall(): Single<FetchSuccess<RegisterResponse>> {
                return remoteApiService.register(registerRequestModel)
            }
        }
        return registerResult
    }

    override fun forgotPassword(forgotPasswordRequestModel: ForgotPasswordRequestModel): PublishSubject<FetchResult<ForgotPasswordResponse>> {
        object : DataRequest<ForgotPasswordResponse>() {
            override fun onApiFetchSuccess(response: FetchSuccess<ForgotPasswordResponse>) {
                forgotPasswordResult.onNext(response)
            }

            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                forgotPasswordResult.onNext(FetchFailure(t, fetchError))
            }

            override fun createApiCall(): Single<FetchSuccess<ForgotPasswordResponse>> {
                return remoteApiService.forgotPassword(forgotPasswordRequestModel)
            }
        }
        return forgotPasswordResult
    }

    override fun contactUs(subject: String, message: String): PublishSubject<FetchResult<ContactUsResponse>> {
        object : DataRequest<ContactUsResponse>() {
            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                contactUsResult.onNext(FetchFailure(t, fetchError))
            }

            override fun onApiFetchSuccess(response: FetchSuccess<ContactUsResponse>) {
                contactUsResult.onNext(response)
            }

            /**
             * The stored user is read when DataRequest builds the call, once for the token and
             * once for the id, and both are sent along with the caller's subject and message.
             */
            override fun createApiCall(): Single<FetchSuccess<ContactUsResponse>> {
               return remoteApiService.contactUs(
                        ContactUsRequestModel(token = userDataDao.getUser().token,
                                userId = userDataDao.getUser().id,
                                subject = subject,
                                message = message))
            }
        }
        return contactUsResult
    }

    override fun refreshToken(): PublishSubject<FetchResult<LoginResponse>> {
        object : DataRequest<LoginResponse>() {
            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                refreshTokenResult.onNext(FetchFailure(t, fetchError))
            }

            override fun onApiFetchSuccess(response: FetchSuccess<LoginResponse>) {
                refreshTokenResult.onNext(response)
            }

            override fun createApiCall(): Single<FetchSuccess<LoginResponse>> {
                // Sends the stored user's current token. Unlike the two login flows, the returned
                // LoginResponse is not saved, so the stored token is not replaced here.
                return remoteApiService.refreshToken(RefreshTokenRequest(userDataDao.getUser().token))
            }
        }
        return refreshTokenResult
    }
}
