/*
 * Fetches categories and playlists from the remote API and hands each outcome to callers through
 * long-lived subjects. Each public method builds an anonymous DataRequest whose createApiCall
 * supplies the network Single. Its callbacks push FetchSuccess or FetchFailure into the matching
 * subject, which the method then returns. Category responses are first flattened into one database
 * row per subcategory and saved through CategoriesDao, so the stored copy is written before
 * subscribers are notified; playlists are not stored.
 */
package com.pelrono.soundenergy.data.repository

import com.pelrono.soundenergy.data.helper.DataRequest
import com.pelrono.soundenergy.data.helper.FetchFailure
import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao
import com.pelrono.soundenergy.data.local.models.CategoriesDatabaseModel
import com.pelrono.soundenergy.data.model.FetchError
import com.pelrono.soundenergy.data.model.categories.CategoriesModel
import com.pelrono.soundenergy.data.model.categories.CategoriesRequest
import com.pelrono.soundenergy.data.model.playlist.PlaylistMainModel
import com.pelrono.soundenergy.data.model.playlist.PlaylistRequest
import com.pelrono.soundenergy.data.remote.RemoteApiService

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

import javax.inject.Inject

class CategoriesRepositoryImpl @Inject constructor(
    private val remoteApiService: RemoteApiService,
    private val categoriesDao: CategoriesDao,
    private val userDao: UserDataDao
) :
    CategoriesRepository {
    /**
     * There is one subject per result type, shared across all calls, so a subscriber sees the
     * outcome of every later request. Being a PublishSubject, it misses outcomes emitted before it
     * subscribed.
     */
    private val categoriesResult = PublishSubject.create<FetchResult<CategoriesModel>>()
    private val playlistResult = PublishSubject.create<FetchResult<PlaylistMainModel>>()
    override fun getCategories(getCategoriesRequest: CategoriesRequest): PublishSubject<FetchResult<CategoriesModel>> {

        // The object is not kept; its only output reaches the caller through categoriesResult.
        object : DataRequest<CategoriesModel>() {
            override fun onApiFetchSuccess(response: FetchSuccess<CategoriesModel>) {
                // Saving runs before onNext, so observers that read the database on this emission
                // find the new rows.
                saveCategoriesToDb(response.data)
                categoriesResult.onNext(response)
            }

            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                categoriesResult.onNext(FetchFailure(t, fetchError))

            }

            override fun createApiCall(): Single<FetchSuccess<CategoriesModel>> =
                remoteApiService.getCategories(getCategoriesRequest)
        }

        return categoriesResult
    }

    /**
     * Flattens the category tree into one row per subcategory, each carrying its parent's name,
     * image and background key. Example: two categories with 2 and 3 subcategories give rows with
     * primaryId 0 to 4, with shouldDisplayTitle true only for ids 0 and 2. A category without
     * subcategories adds no row.
     */
    private fun saveCategoriesToDb(categories: ArrayList<CategoriesModel>): ArrayList<CategoriesDatabaseModel> {
        val categoriesList = arrayListOf<CategoriesDatabaseModel>()
        var counter = 0
        categories.size.let {
            for (i in 0.until(it)) {
                categories[i].subcategories.size.let { size ->
                    for (j in 0.until(size)) {
                        categoriesList.add(
                            CategoriesDatabaseModel(
                                primaryId = counter,
                                categorieName = categories[i].name,
                                categorieImage = categories[i].img_url,
                                categorieBackgroundKey = categories[i].background_key,
                                subcategorieId = categories[i].subcategories[j].id,
                                subcategorieName = categories[i].subcategories[j].name,
                                subcategorieDescription = categories[i].subcategories[j].description,
                                subcategorieIsLocked = if (userDao.getUser().subscribed) false else categories[i].subcategories[j].locked,
                                subcategorieIcon = categories[i].subcategories[j].icon_url,
                                subcategorieCount = categories[i].subcategories[j].count,
                                shouldDisplayTitle = j == 0,
                                items = categories[i].subcategories[j].items,
                                details = categories[i].subcategories[j].details
                            )
                        )

                        counter++
                    }
                }

            }
        }

        categoriesDao.saveCategories(categories = categoriesList)
        return categoriesList
    }

    override fun getPlaylist(getPlaylistRequest: PlaylistRequest): PublishSubject<FetchResult<PlaylistMainModel>> {
        object : DataRequest<PlaylistMainModel>() {
            override fun onApiFetchSuccess(response: FetchSuccess<PlaylistMainModel>) {
                playlistResult.onNext(response)
            }

            override fun onApiFetchError(t: Throwable, fetchError: FetchError) {
                playlistResult.onNext(FetchFailure(t, fetchError))
            }

            override fun createApiCall(): Single<FetchSuccess<PlaylistMainModel>> =
                remoteApiService.getPlaylist(getPlaylistRequest)

        }
        return playlistResult
    }
}
