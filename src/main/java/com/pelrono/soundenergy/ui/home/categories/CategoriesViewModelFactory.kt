/*
 * Builds CategoriesViewModel from the injected repository and DAO when ViewModelProviders asks for
 * it. A request for any unrelated ViewModel class throws IllegalArgumentException.
 */
package com.pelrono.soundenergy.ui.home.categories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao
import com.pelrono.soundenergy.data.repository.CategoriesRepositoryImpl

import javax.inject.Inject

class CategoriesViewModelFactory @Inject constructor(
    var categoriesRepository: CategoriesRepositoryImpl,
    var categoriesDao: CategoriesDao
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom is also true when a supertype is requested; asking for ViewModel
        // itself, for example, still returns a CategoriesViewModel.
        if (modelClass.isAssignableFrom(CategoriesViewModel::class.java))
            @Suppress("UNCHECKED_CAST")
            return CategoriesViewModel(categoriesRepository, categoriesDao) as T
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
