/*
 * Creates PlaylistViewModel instances with the injected categories repository, for a
 * ViewModelProvider that cannot pass that argument itself.
 */
package com.pelrono.soundenergy.ui.home.playlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelrono.soundenergy.data.repository.CategoriesRepositoryImpl
import javax.inject.Inject

class PlaylistViewModelFactory @Inject constructor(var categoriesRepository: CategoriesRepositoryImpl) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes, so a request for ViewModel itself yields a
        // PlaylistViewModel. Any unrelated class throws.
        return if (modelClass.isAssignableFrom(PlaylistViewModel::class.java)) {
            PlaylistViewModel(
                categoriesRepository
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
