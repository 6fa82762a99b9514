/*
 * Gives view models one holder for Rx subscriptions. Each new subscription clears the ones before
 * it, so only the latest stays active, and it is cleared when the view model is cleared.
 */
package com.pelrono.soundenergy.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {

    private var disposable: CompositeDisposable? = null

    protected fun addSubscription(subscription: Disposable) {
        disposable?.let {
            it.clear()
            it.add(subscription)
        } ?: run {
            disposable = CompositeDisposable()
            disposable?.add(subscription)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.clear()
    }

}
