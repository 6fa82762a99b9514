/*
 * Sends a store purchase to the backend and marks the locally stored user as subscribed once the
 * server accepts it. Each method builds an anonymous DataRequest: createApiCall supplies the
 * network call, and the two callbacks push either the success or a FetchFailure into one shared
 * subject, which the method then returns. Both methods feed the same subject, so a subscriber
 * receives outcomes of plain and lifetime purchases alike.
 */
package com.pelrono.soundenergy.data.repository

import com.pelrono.soundenergy.data.helper.DataRequest
import com.pelrono.soundenergy.data.helper.FetchFailure
import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao
import com.pelrono.soundenergy.data.model.FetchError
import com.pelrono.soundenergy.data.model.SubscribeLifetimeRequest
import com.pelrono.soundenergy.data.model.SubscribeRequest
import com.pelrono.soundenergy.data.model.SubscribeResponse
import com.pelrono.soundenergy.data.remote.RemoteApiService

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class SubscriptionRepositoryImpl @Inject constructor(
    private val apiService: RemoteApiService,
    val userDataDao: UserDataDao

) :
    SubscriptionRepository {

    /**
     * A PublishSubject does not replay past items, so callers must subscribe before the request
     * finishes or they miss its result. The single instance lasts as long as the repository.
     */
    var subscribeResult: PublishSubject<FetchResult<SubscribeResponse>> =
        PublishSubject.create<FetchResult<SubscribeResponse>>()

    override fun subscribeUser(
        osType: String,
        purchaseToken: String,
        subscriptionId: String
    ): PublishSubject<FetchResult<SubscribeResponse>> {

        object : DataRequest<SubscribeResponse>() {
            override fun onApiFetchSuccess(response: FetchSuccess<SubscribeResponse>) {
               // The user is saved with subscribed set before the response is emitted, so
               // observers that read the user on success already see the flag.
               var user= userDataDao.getUser()
                user.subscribed=true
                userDataDao.saveUser(user)
                subscribeResult.onNext(response)
            }

            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                subscribeResult.onNext(FetchFailure(t, fetchError))
            }

            /**
             * The user ID is read from the DAO when the call is created, not when the method was
             * entered.
             */
            override fun createApiCall(): Single<FetchSuccess<SubscribeResponse>> {
                return apiService.subscribe(
                    SubscribeRequest(
                        userDataDao.getUser().id,
                        osType,
                        purchaseToken,
                        subscriptionId
                    )
                )
            }
        }

        return subscribeResult
    }

    override fun subscribeUserLifetime(
        osType: String,
        purchaseToken: String,
        subscriptionId: String
    ): PublishSubject<FetchResult<SubscribeResponse>> {

        // Same flow as subscribeUser, but sends a SubscribeLifetimeRequest to the lifetime
        // endpoint.
        object : DataRequest<SubscribeResponse>() {
            override fun onApiFetchSuccess(response: FetchSuccess<SubscribeResponse>) {
                var user= userDataDao.getUser()
                user.subscribed=true
                userDataDao.saveUser(user)
                subscribeResult.onNext(response)
            }

            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                subscribeResult.onNext(FetchFailure(t, fetchError))
            }

            override fun createApiCall(): Single<FetchSuccess<SubscribeResponse>> {
                return apiService.subscribeLifetime(
                    SubscribeLifetimeRequest(
                        userDataDao.getUser().id,
                        osType,
                        purchaseToken,
                        subscriptionId
                    )
                )
            }
        }

        return subscribeResult
    }
}
