/*
 * Declares song storage operations: fetch by id and URL, save a downloaded body, load a saved
 * file, and check for one.
 */
package com.pelrono.soundenergy.data.repository

import io.reactivex.Single

import okhttp3.ResponseBody

interface SongsRepository {
    fun getSong(songId: Int, songUrl: String)
    fun saveSongToDisk(songId: Int, responseBody: ResponseBody?): Single<Boolean>
    fun loadFromDisk(songId: Int)
    fun isSongAlreadySaved(songId: Int): Boolean
}
