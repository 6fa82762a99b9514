/*
 * Declares the backend's HTTP calls as a Retrofit interface, with each path taken from ApiConfig.
 * Every call except the download is a POST that sends its request model as the body and decodes
 * the reply into a FetchSuccess wrapper around the response model. UserRepositoryImpl returns
 * these Singles from DataRequest.createApiCall, and its callbacks turn the outcome into
 * FetchResult values. Each method only builds a Single: with Retrofit's RxJava adapter no request
 * goes out until it is subscribed, and it then emits one value or an error.
 */
package com.pelrono.soundenergy.data.remote

import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.model.ContactUsRequestModel
import com.pelrono.soundenergy.data.model.ContactUsResponse
import com.pelrono.soundenergy.data.model.FacebookRequestModel
import com.pelrono.soundenergy.data.model.ForgotPasswordRequestModel
import com.pelrono.soundenergy.data.model.ForgotPasswordResponse
import com.pelrono.soundenergy.data.model.RefreshTokenRequest
import com.pelrono.soundenergy.data.model.ResetPasswordRequestModel
import com.pelrono.soundenergy.data.model.ResetPasswordResponse
import com.pelrono.soundenergy.data.model.SubscribeLifetimeRequest
import com.pelrono.soundenergy.data.model.SubscribeRequest
import com.pelrono.soundenergy.data.model.SubscribeResponse
import com.pelrono.soundenergy.data.model.categories.CategoriesModel
import com.pelrono.soundenergy.data.model.categories.CategoriesRequest
import com.pelrono.soundenergy.data.model.login.LoginRequestModel
import com.pelrono.soundenergy.data.model.login.LoginResponse
import com.pelrono.soundenergy.data.model.playlist.PlaylistMainModel
import com.pelrono.soundenergy.data.model.playlist.PlaylistRequest
import com.pelrono.soundenergy.data.model.register.RegisterRequestModel
import com.pelrono.soundenergy.data.model.register.RegisterResponse
import com.pelrono.soundenergy.data.model.statistics.CompleteSingleMeditationRequest
import com.pelrono.soundenergy.data.model.statistics.CompleteSingleMeditationResponse
import com.pelrono.soundenergy.data.model.statistics.StatisticsRequestModel
import com.pelrono.soundenergy.data.model.statistics.StatisticsResponse

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Retrofit generates the implementation from these annotations, so every method needs an HTTP
 * annotation, annotated parameters and a return type the configured adapters support.
 */
interface RemoteApiService {

    @POST(ApiConfig.REQUEST_REGISTER)
    fun register(@Body request:RegisterRequestModel): Single<FetchSuccess<RegisterResponse>>

    @POST(ApiConfig.REQUEST_LOGIN)
    fun login(@Body request:LoginRequestModel): Single<FetchSuccess<LoginResponse>>

    @POST(ApiConfig.REQUEST_FORGOT_PASSWORD)
    fun forgotPassword(@Body request:ForgotPasswordRequestModel): Single<FetchSuccess<ForgotPasswordResponse>>

    @POST(ApiConfig.REQUEST_RESET_PASSWORD)
    fun resetPassword(@Body requestModel:ResetPasswordRequestModel): Single<FetchSuccess<ResetPasswordResponse>>

    @POST(ApiConfig.REQUEST_CONTACT_US)
    fun contactUs(@Body request:ContactUsRequestModel): Single<FetchSuccess<ContactUsResponse>>

    @POST(ApiConfig.REQUEST_FACEBOOK_LOGIN)
    fun facebookLogin(@Body request:FacebookRequestModel): Single<FetchSuccess<LoginResponse>>

    /**
     * Playlists, statistics and categories are fetched with POST rather than GET because their
     * request models travel in the body, which Retrofit does not allow on GET.
     */
    @POST(ApiConfig.REQUEST_PLAYLIST)
    fun getPlaylist(@Body request: PlaylistRequest):Single<FetchSuccess<PlaylistMainModel>>

    @POST(ApiConfig.REQUEST_STATISTICS)
    fun getStatistics(@Body request: StatisticsRequestModel):Single<FetchSuccess<StatisticsResponse>>

    @POST(ApiConfig.REQUEST_CATEGORIES)
    fun getCategories(@Body request: CategoriesRequest):Single<FetchSuccess<CategoriesModel>>

    /**
     * Returns the same LoginResponse wrapper as login, so a refreshed session arrives in the same
     * shape as a fresh login.
     */
    @POST(ApiConfig.REQUEST_REFRESH_TOKEN)
    fun refreshToken(@Body request: RefreshTokenRequest):Single<FetchSuccess<LoginResponse>>

    @POST(ApiConfig.REQUEST_SUBSCRIBE)
    fun subscribe(@Body request: SubscribeRequest):Single<FetchSuccess<SubscribeResponse>>

    /**
     * Posts to the same path as subscribe; the two calls differ only in the body type,
     * SubscribeLifetimeRequest versus SubscribeRequest.
     */
    @POST(ApiConfig.REQUEST_SUBSCRIBE)
    fun subscribeLifetime(@Body request: SubscribeLifetimeRequest):Single<FetchSuccess<SubscribeResponse>>

    @POST(ApiConfig.REQUEST_COMPLETE_SINGLE_MEDITATION)
    fun completeSingleMeditation(@Body request: CompleteSingleMeditationRequest):Single<FetchSuccess<CompleteSingleMeditationResponse>>

    /**
     * An absolute fileUrl replaces the base URL for this call, and a relative one is resolved
     * against it. The result is the raw ResponseBody rather than a FetchSuccess, so the caller
     * reads the bytes itself.
     */
    @GET
    fun downloadSong(@Url fileUrl: String):Single<ResponseBody>

}
