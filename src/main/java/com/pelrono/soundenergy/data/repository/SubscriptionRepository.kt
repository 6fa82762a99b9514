/*
 * Declares the two subscription operations, plain and lifetime. Each takes the OS type, the store
 * purchase token and the subscription ID, and returns a subject that publishes the outcome.
 */
package com.pelrono.soundenergy.data.repository

import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.model.SubscribeResponse

import io.reactivex.subjects.PublishSubject

interface SubscriptionRepository {
    fun subscribeUser(
        osType: String,
        purchaseToken: String,
        subscriptionId: String
    ): PublishSubject<FetchResult<SubscribeResponse>>

    fun subscribeUserLifetime(
        osType: String,
        purchaseToken: String,
        subscriptionId: String
    ): PublishSubject<FetchResult<SubscribeResponse>>
}
