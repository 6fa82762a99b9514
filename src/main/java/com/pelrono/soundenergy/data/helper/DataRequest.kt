/*
 * A base for one network request: constructing a subclass starts the call from createApiCall at
 * once. The outcome goes to exactly one of onApiFetchSuccess or onApiFetchError. Errors are turned
 * into a FetchError by getThrowableBody. HTTP errors are parsed from the JSON error body, timeouts
 * and unknown hosts get fixed codes, and anything else becomes a generic unexpected error.
 */
package com.pelrono.soundenergy.data.helper

import com.pelrono.soundenergy.data.model.FetchError
import com.pelrono.soundenergy.data.remote.ApiConfig
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

abstract class DataRequest<T> {

    private val disposable = CompositeDisposable()

    abstract fun onApiFetchError(t: Throwable, fetchError: FetchError)

    abstract fun createApiCall(): Single<FetchSuccess<T>>

    abstract fun onApiFetchSuccess(response: FetchSuccess<T>)


    init {
        fetchFromNetwork()
    }

    private fun fetchFromNetwork() {
        // Clearing first drops any earlier subscription held by this request before the new one is
        // added.
        disposable.clear()

        // The call runs on an io thread and the callbacks on the main thread, in a later message,
        // so a caller on the main thread has subscribed to the result before it is published.
        disposable.add(
            createApiCall()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onApiFetchSuccess(it) },
                    { onApiFetchError(it, getThrowableBody(it)) }
                )
        )
    }

    private fun getThrowableBody(e: Throwable): FetchError {
        val gson = Gson()
        return when (e) {
            is HttpException -> {
                val body = e.response().errorBody()!!
                // An error body that is not valid FetchError JSON falls back to the
                // unexpected-error value instead of failing the callback.
                try {
                    gson.fromJson(body.string(), FetchError::class.java)
                } catch (exception: Exception) {
                    FetchError(ApiConfig.ERROR_CODE_UNEXPECTED_ERROR, "An unexpected error occurred")
                }
            }
            is SocketTimeoutException -> {
                FetchError(ApiConfig.ERROR_CODE_SOCKET_TIMEOUT, e.message!!)
            }
            is UnknownHostException -> {
                FetchError(ApiConfig.SERVICE_UNAVAILABLE, "Something went wrong, please check your internet connection.")
            }
            else -> {
                FetchError(ApiConfig.ERROR_CODE_UNEXPECTED_ERROR, "Unexpected error")
            }
        }
    }

}
