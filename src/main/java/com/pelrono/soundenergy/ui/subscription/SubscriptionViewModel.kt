/*
 * Reports a completed store purchase to the backend and, on success, records the new subscription
 * locally. notifyBackendOfSubscription picks the lifetime or regular repository call, receives its
 * result on the main thread and passes it to handleResponse. On success, handleResponse updates
 * the stored user, the cached subscription id, the app-wide subscribed flag and the LiveData
 * fields. applyActivityResult becomes true only after a successful response; a failure changes
 * only the message.
 */
package com.pelrono.soundenergy.ui.subscription

import androidx.lifecycle.MutableLiveData

import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.base.BaseViewModel
import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao
import com.pelrono.soundenergy.data.model.SubscribeResponse
import com.pelrono.soundenergy.data.repository.SubscriptionRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SubscriptionViewModel(var subscriptionRepository: SubscriptionRepository,
                            var userDataDao: UserDataDao) : BaseViewModel() {

    private val compositeDisposable = CompositeDisposable()

    /**
     * Read once from the stored user when the view model is built; after that, only handleResponse
     * keeps it in step with the database.
     */
    var userSubscriptionModel: String? = userDataDao.getUser().subscription_id
    private var subscriptionMessage = MutableLiveData<String>()

    val applyActivityResult = MutableLiveData<Boolean>()

    /**
     * Both branches send the platform string "android" with the token and id; lifetimeSubscription
     * only decides which repository endpoint is called.
     */
    fun notifyBackendOfSubscription(lifetimeSubscription: Boolean, purchaseToken: String, subscriptionId: String){
        if (lifetimeSubscription){
            subscriptionRepository.subscribeUserLifetime("android",purchaseToken, subscriptionId)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
                        handleResponse(subscriptionId, result)
                    }
        } else {
            subscriptionRepository.subscribeUser("android",purchaseToken, subscriptionId)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
                        handleResponse(subscriptionId, result)
                    }
        }
    }

    /**
     * Any result that is not a FetchSuccess counts as failure, so the stored user and the
     * subscribed flag stay unchanged.
     */
    private fun handleResponse(newSubId: String, result: FetchResult<SubscribeResponse>) {
        if (result is FetchSuccess) {
            val user = userDataDao.getUser()
            user.subscription_id = newSubId
            userSubscriptionModel = newSubId
            userDataDao.saveUser(user)
            MeditationApp.subscribed = true
            // Assigning value directly needs the main thread, which the observeOn in
            // notifyBackendOfSubscription provides.
            subscriptionMessage.value = result.message
            applyActivityResult.value = true
        } else {
            subscriptionMessage.value = "Unable to subscribe"
        }
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
