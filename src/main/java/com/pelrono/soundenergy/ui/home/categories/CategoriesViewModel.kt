/*
 * Loads categories for the list screen and publishes the progress, error and data as separate
 * LiveData streams. getCategories turns progress on, subscribes to the repository result on the
 * main thread and registers the disposable with the base class. On success, the published list is
 * read from CategoriesDao, not taken from the fetched CategoriesModel; on failure, the error
 * message is published. In both cases progress is then turned off.
 */
package com.pelrono.soundenergy.ui.home.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelrono.soundenergy.base.BaseViewModel
import com.pelrono.soundenergy.data.helper.FetchFailure
import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao
import com.pelrono.soundenergy.data.local.models.CategoriesDatabaseModel
import com.pelrono.soundenergy.data.model.categories.CategoriesModel
import com.pelrono.soundenergy.data.model.categories.CategoriesRequest
import com.pelrono.soundenergy.data.repository.CategoriesRepositoryImpl

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class CategoriesViewModel @Inject constructor(private val categoriesRepository: CategoriesRepositoryImpl, private val categoriesDao: CategoriesDao) :
    BaseViewModel() {

    private val showProgress = MutableLiveData<Boolean>()
    private val requestFailure = MutableLiveData<String>()
    private val categories = MutableLiveData<ArrayList<CategoriesDatabaseModel>>()

    fun getCategories(getCategoriesRequest: CategoriesRequest) {
        showProgress.value = true

        val disposable =
                categoriesRepository.getCategories(getCategoriesRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { result -> handleCategories(result) }
        addSubscription(disposable)
    }

    private fun handleCategories(result: FetchResult<CategoriesModel>) {
        when (result) {
            is FetchSuccess -> categories.value = categoriesDao.getFormatedCategories() as ArrayList
            is FetchFailure -> requestFailure.value = result.fetchError.message
        }
        // This runs after both branches, so the spinner stops whether the fetch succeeded or
        // failed.
        showProgress.value = false
    }

    fun observeCategories(): LiveData<ArrayList<CategoriesDatabaseModel>> = categories
    fun observeRequestFailure(): LiveData<String> = requestFailure
    fun observeShowProgress(): LiveData<Boolean> = showProgress

}
