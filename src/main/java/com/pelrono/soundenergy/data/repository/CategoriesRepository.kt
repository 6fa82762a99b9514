/*
 * Declares the category data source: each method takes a request and returns a PublishSubject. The
 * FetchResult outcome of that request, success or failure, is delivered on that subject.
 */
package com.pelrono.soundenergy.data.repository

import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.model.categories.CategoriesModel
import com.pelrono.soundenergy.data.model.categories.CategoriesRequest
import com.pelrono.soundenergy.data.model.playlist.PlaylistMainModel
import com.pelrono.soundenergy.data.model.playlist.PlaylistRequest

import io.reactivex.subjects.PublishSubject

interface CategoriesRepository {
    fun getCategories(getCategoriesRequest: CategoriesRequest): PublishSubject<FetchResult<CategoriesModel>>
    fun getPlaylist(getPlaylistRequest: PlaylistRequest): PublishSubject<FetchResult<PlaylistMainModel>>
}
