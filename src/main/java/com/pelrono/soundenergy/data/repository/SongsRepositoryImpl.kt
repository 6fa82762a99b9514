/*
 * Gives each song id a local file, downloading it once and reusing it afterwards. getSong checks
 * SongsDao for a record. If none exists, it downloads the body, writes it to private storage,
 * records the file name and then loads it; otherwise it loads at once. Loaded files are emitted on
 * songFromDisk, read through observeSongsLoadedFromDisk, rather than returned.
 */
package com.pelrono.soundenergy.data.repository

import android.content.Context
import android.util.Log

import com.pelrono.soundenergy.data.local.databaseDao.SongsDao
import com.pelrono.soundenergy.data.local.models.SongDatabaseModel
import com.pelrono.soundenergy.data.remote.RemoteApiService

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.util.Calendar

import javax.inject.Inject

import okhttp3.ResponseBody

class SongsRepositoryImpl @Inject constructor(
    private val remoteApiService: RemoteApiService,
    private val songsDao: SongsDao
) : SongsRepository {

    /**
     * This is field-injected, so it must be set before a song is saved or loaded.
     */
    @Inject
    lateinit var context: Context

    private var songFromDisk: PublishSubject<File> = PublishSubject.create()

    override fun getSong(songId: Int, songUrl: String) {
        when (isSongAlreadySaved(songId = songId)) {
            false -> {
                remoteApiService
                    .downloadSong(fileUrl = songUrl)
                    .flatMap { saveSongToDisk(songId, it) }
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            loadFromDisk(songId = songId)
                        },
                        {
                            Log.e("SongsRepository", "Error while loading song from disk")
                        }
                    )
            }
            true -> loadFromDisk(songId = songId)
        }
    }

    /**
     * The file name comes from the current time in milliseconds. The database row is written only
     * after the bytes are, so a record implies a completed write. A null body throws inside
     * Single.create, which RxJava delivers as onError.
     */
    override fun saveSongToDisk(songId: Int, responseBody: ResponseBody?): Single<Boolean> =
        Single.create<Boolean> {
            val calendar: Calendar = Calendar.getInstance()
            val fileName = "${calendar.timeInMillis}.mp3"

            context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
                it.write(responseBody?.bytes() ?: throw NullPointerException())
            }

            songsDao.saveSongToDatabase(
                model = SongDatabaseModel(id = songId, uri = fileName)
            )
            it.onSuccess(true)
        }

    /**
     * Checks only the database record, not whether the file still exists.
     */
    override fun isSongAlreadySaved(songId: Int): Boolean {
        val song = songsDao.getSongFromDataBase(songId = songId)
        return song != null
    }

    override fun loadFromDisk(songId: Int) {
        // openFileOutput writes into filesDir, so prefixing it to the stored name rebuilds the
        // full path.
        val songPath =
            context.filesDir.path + "/" + songsDao.getSongFromDataBase(
                songId = songId)?.uri
        val song: File = File(songPath)
        songFromDisk.onNext(song)
    }

    fun observeSongsLoadedFromDisk(): PublishSubject<File> = songFromDisk
}
