/*
 * Declares the account operations the presentation layer uses: registration, login, Facebook
 * login, password reset, contact messages and token refresh. Each method starts a request and
 * returns a PublishSubject that later carries a FetchResult, either success data or a failure. A
 * PublishSubject does not replay, so a result emitted before the caller subscribes never reaches
 * that caller.
 */
package com.pelrono.soundenergy.data.remote

import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.model.ContactUsResponse
import com.pelrono.soundenergy.data.model.FacebookRequestModel
import com.pelrono.soundenergy.data.model.ForgotPasswordRequestModel
import com.pelrono.soundenergy.data.model.ForgotPasswordResponse
import com.pelrono.soundenergy.data.model.ResetPasswordRequestModel
import com.pelrono.soundenergy.data.model.ResetPasswordResponse
import com.pelrono.soundenergy.data.model.login.LoginRequestModel
import com.pelrono.soundenergy.data.model.login.LoginResponse
import com.pelrono.soundenergy.data.model.register.RegisterRequestModel
import com.pelrono.soundenergy.data.model.register.RegisterResponse

import io.reactivex.subjects.PublishSubject

interface UserRepository {
    fun registerUser(registerRequestModel: RegisterRequestModel):
            PublishSubject<FetchResult<RegisterResponse>>

    fun loginUser(loginRequest: LoginRequestModel):
            PublishSubject<FetchResult<LoginResponse>>

    fun forgotPassword(forgotPasswordRequestModel:ForgotPasswordRequestModel):
            PublishSubject<FetchResult<ForgotPasswordResponse>>

    fun resetPassword(resetPasswordRequestModel:ResetPasswordRequestModel):
            PublishSubject<FetchResult<ResetPasswordResponse>>

    /**
     * Takes only the message text; the implementation adds the token and id of the locally stored
     * user.
     */
    fun contactUs(subject:String,message:String):
            PublishSubject<FetchResult<ContactUsResponse>>

    fun facebookLogin(facebookRequestModel: FacebookRequestModel):
            PublishSubject<FetchResult<LoginResponse>>

    /**
     * Takes no argument, because the token to refresh is read from the stored user.
     */
    fun refreshToken():PublishSubject<FetchResult<LoginResponse>>
}
