/*
 * Loads a playlist through the categories repository and publishes the outcome as LiveData for a
 * screen to observe. getPlaylist raises the progress flag and subscribes to the repository stream.
 * For each emitted result, handlePlaylist publishes either the list or an error message, then
 * lowers the flag.
 */
package com.pelrono.soundenergy.ui.home.playlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelrono.soundenergy.base.BaseViewModel
import com.pelrono.soundenergy.data.helper.FetchFailure
import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.model.playlist.PlaylistMainModel
import com.pelrono.soundenergy.data.model.playlist.PlaylistRequest
import com.pelrono.soundenergy.data.repository.CategoriesRepositoryImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class PlaylistViewModel @Inject constructor(private val categoriesRepository: CategoriesRepositoryImpl) : BaseViewModel() {

    private var showProgress = MutableLiveData<Boolean>()
    private var requestFailure = MutableLiveData<String>()
    private var playlist = MutableLiveData<ArrayList<PlaylistMainModel>>()

    fun getPlaylist(getPlaylistRequest: PlaylistRequest) {
        showProgress.value = true
        // Results are delivered on the main thread because handlePlaylist assigns LiveData.value,
        // which throws when called from any other thread.
        addSubscription(categoriesRepository.getPlaylist(getPlaylistRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                handlePlaylist(it)
            })

    }


    /**retrieved playlist*/
    fun observePlaylist(): LiveData<ArrayList<PlaylistMainModel>> {
        return playlist
    }

    /**
     * Like the other getters, this exposes a mutable field only as read-only LiveData, so
     * observers cannot set values themselves.
     */
    fun observeRequestFailure(): LiveData<String> {
        return requestFailure
    }

    fun observeShowProgress(): LiveData<Boolean> {
        return showProgress
    }

    private fun handlePlaylist(response: FetchResult<PlaylistMainModel>) {
        if (response is FetchSuccess<PlaylistMainModel>) {
            playlist.value =
                response.data
        } else if (response is FetchFailure) {
            requestFailure.value = response.fetchError.message
        }
        // Progress is cleared after success and failure alike, and also for any other FetchResult
        // that neither branch matches.
        showProgress.value = false
    }
}
