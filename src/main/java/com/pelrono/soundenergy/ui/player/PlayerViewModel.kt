/*
 * Runs an audio player screen. It holds a playlist, asks the songs repository to load a song, and
 * publishes the loaded file, its title, its descriptions and the previous/next lock flags as
 * LiveData. Loaded files come back through a disk observer that starts at construction; each one
 * resets the elapsed count and recomputes the lock flags. Playback time is counted by a one-second
 * Rx interval rather than read from the MediaPlayer. When that count reaches the total, the time
 * is saved to the statistics repository and the end of the song is signalled. setMediaPlayer must
 * be called before a song ends or a locked next song is chosen.
 */
package com.pelrono.soundenergy.ui.player

import android.media.MediaPlayer
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelrono.soundenergy.base.BaseViewModel
import com.pelrono.soundenergy.data.model.playlist.PlaylistMainModel
import com.pelrono.soundenergy.data.model.playlist.PlaylistSubModel
import com.pelrono.soundenergy.data.model.statistics.CompleteSingleMeditationResponse
import com.pelrono.soundenergy.data.remote.UserRepositoryImpl
import com.pelrono.soundenergy.data.repository.SongsRepositoryImpl
import com.pelrono.soundenergy.data.repository.StatisticsRepositoryImpl
import com.pelrono.soundenergy.util.Constants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class PlayerViewModel @Inject constructor(
    private val songRepository: SongsRepositoryImpl,
    private val statisticsRepository: StatisticsRepositoryImpl,
    private val userRepository: UserRepositoryImpl
) :
    BaseViewModel() {

    /**
     * Position of the current song in playlist; addPlaylistItems and updateSongIndex set it, the
     * next/previous methods move it, and bounds are checked only when a song is fetched.
     */
    private var currentSongIndex = 0
    /**
     * Seconds counted so far by doOnTick, one per interval tick; it is reset to 0 when a new file
     * arrives and set directly by seekAndStartCountdown.
     */
    private var currentSongTime = 0

    private lateinit var mediaPlayer: MediaPlayer
    lateinit var playlistModel: PlaylistMainModel
    /**
     * When this is true at the end of the count, doOnTick only resets the player and returns
     * without ending the song.
     */
    private var shouldStopPlayer = false
    private var isSingleMeditation = false
    var singleSongId = 0
        private set
    /**
     * Number of ticks the countdown runs to; only startSongCountdown sets it, so seeking and
     * resuming reuse the last value.
     */
    private var totalSongTime: Int = 0

    private val _currentlyPlayingSong = MutableLiveData<File>()
    private val _songFinished = MutableLiveData<Boolean>()
    private val _songTimeRemaining = MutableLiveData<Int>()
    private val _songTimeElapsed = MutableLiveData<Int>()
    /**
     * Copy of the songs passed to addPlaylistItems; getSong looks up titles here and the lock
     * checks read each entry's locked flag.
     */
    private val playlist = ArrayList<PlaylistSubModel>()
    private val _isFirstSong = MutableLiveData<Boolean>()
    private val _isLastSong = MutableLiveData<Boolean>()
    private val _statisticsSuccessfullySaved = MutableLiveData<Boolean>()
    private val _singleMeditationComplete = MutableLiveData<CompleteSingleMeditationResponse>()
    private val _currentSongId = MutableLiveData<Int>()
    private val _songTitle = MutableLiveData<String>()
    private val _previousLocked = MutableLiveData<Boolean>()
    private val _nextLocked = MutableLiveData<Boolean>()
    private val _isSongDisabled = MutableLiveData<Boolean>()
    private val _showDialog = MutableLiveData<Boolean>()
    private val _descriptionOne = MutableLiveData<String>()
    private val _descriptionTwo = MutableLiveData<String>()


    /**
     * Holds the single active interval; clear() rather than dispose() is used throughout, so the
     * same container can take the next timer.
     */
    private var timerDisposable = CompositeDisposable()

    val songEnd: LiveData<Boolean>
        get() = _songFinished
    val songTimeRemaining: LiveData<Int>
        get() = _songTimeRemaining
    val songTimeElapsed: LiveData<Int>
        get() = _songTimeElapsed
    val singleMeditationComplete: LiveData<CompleteSingleMeditationResponse>
        get() = _singleMeditationComplete
    val currentSongId: LiveData<Int>
        get() = _currentSongId
    val activeSong: LiveData<File>
        get() = _currentlyPlayingSong
    val songTitle: LiveData<String>
        get() = _songTitle
    val nextSongLocked: LiveData<Boolean>
        get() = _nextLocked
    val previousSongLocked: LiveData<Boolean>
        get() = _previousLocked

    @get:JvmName("getIsSongDisabled")
    val isSongDisabled: LiveData<Boolean>
        get() = _isSongDisabled
    val showDialog: LiveData<Boolean>
        get() = _showDialog
    val descriptionOne: LiveData<String>
        get() = _descriptionOne
    val descriptionTwo: LiveData<String>
        get() = _descriptionTwo

    /**
     * Subscribing at construction means a file loaded by the first getSong call is already
     * observed when it arrives.
     */
    init {
        observeSongsFromDisk()
    }

    /**
     * Requests the song file from the repository and shows its title and descriptions
     *
     */
    fun getSong(songId: Int, songUrl: String) {
        // The dialog stays shown until processFile receives the loaded file and hides it.
        _showDialog.value = true
        songRepository.getSong(songId, songUrl)
        singleSongId = songId
        _currentSongId.value = songId
        // Every entry is scanned without stopping, so with duplicate ids the last match sets the
        // text; with no match, title and descriptions keep their previous values.
        playlist.forEach {
            if (it.id == songId) {
                _songTitle.value = it.title
                _descriptionOne.value = it.description_1
                _descriptionTwo.value = it.description_2
            }
        }

    }

    /**
     * Processes each song file the repository has loaded from disk
     *
     */
    private fun observeSongsFromDisk() {
        val disposable = songRepository.observeSongsLoadedFromDisk()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<File>() {
                override fun onComplete() {
                    Log.e("PlayerViewModel", "Error while loading song from disk")
                }

                override fun onNext(file: File) {
                    processFile(file)
                }

                override fun onError(e: Throwable) {
                    Log.e("PlayerViewModel", "Error while loading song from disk")
                }
            })
        addSubscription(disposable)
    }


    /**
     * Runs on the main thread for each loaded file: it hides the dialog, restarts the elapsed
     * count at zero, publishes the file and recomputes the lock flags.
     */
    private fun processFile(file: File) {
        _showDialog.value = false
        currentSongTime = 0
        _currentlyPlayingSong.value = file
        checkForPreviousNextAvailability()

    }

    /**
     * Derives the lock flags from currentSongIndex. In a three-song playlist, index 0 gives next
     * open and previous locked, index 2 gives next locked and previous open, and index 1 opens
     * both. A single song locks both. A locked current entry forces next locked and marks the song
     * disabled, overriding the position result. An empty playlist leaves every flag unchanged.
     */
    private fun checkForPreviousNextAvailability() {
        if (playlist.isEmpty()) return
        _isSongDisabled.value = false

        if (playlist.size == 1) {
            _nextLocked.value = true
            _previousLocked.value = true
            // Only song from playlist
        } else {
            if (currentSongIndex == 0) {
                _nextLocked.value = false
                _previousLocked.value = true
            } else if (currentSongIndex != 0 && currentSongIndex == playlist.size - 1) {
                _nextLocked.value = true
                _previousLocked.value = false
            } else {
                _nextLocked.value = false
                _previousLocked.value = false
            }
        }
        if (playlist[currentSongIndex].locked) {
            _nextLocked.value = true
            _isSongDisabled.value = true
        }
    }

    /**
     * Starts a fresh one-second interval on the io scheduler, with ticks delivered on the main
     * thread. currentSongTime is not reset, so the count continues from where it stands. Errors
     * from the interval are ignored.
     */
    fun startSongCountdown(maxSongTime: Int) {
        // Clear any timer left behind by a previous countdown
        timerDisposable.clear()
        totalSongTime = maxSongTime
        timerDisposable.add(
            Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ doOnTick() }) { _ -> }
        )
    }

    /**
     * Uses the same interval as startSongCountdown, but jumps the elapsed count to currentTime and
     * keeps the existing totalSongTime.
     */
    fun seekAndStartCountdown(currentTime: Int) {
        timerDisposable.clear()
        currentSongTime = (currentTime)
        timerDisposable.add(
            Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ doOnTick() }) { _ -> }
        )
    }

    /**
     * Each tick adds one second until the count equals the total, and the song ends on the tick
     * after that. With totalSongTime 3 and a count starting at 0, ticks one to three publish
     * elapsed 1, 2, 3 and remaining 2, 1, 0, each multiplied by Constants.ONE_SECOND. The fourth
     * tick then saves the time and signals the end.
     */
    private fun doOnTick() {
        Log.d("PlayerViewModel", "tick")
        if (totalSongTime == currentSongTime) {

            // Returns before the release, the statistics save and the end signal; the ticks go on,
            // so the first one after the stop flag clears ends the song.
            if (shouldStopPlayer) {
                mediaPlayer.reset()
                return
            }

            // Single meditations free the player here, so mediaPlayer must already have been set
            // through setMediaPlayer.
            if (isSingleMeditation) {
                mediaPlayer.reset()
                mediaPlayer.release()
            }


            // Not passed to addSubscription, which clears earlier subscriptions: that would drop the
            // songs-from-disk observer, and the completion request that follows would drop this save.
            statisticsRepository.saveTime(currentSongTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // statistics has been successfully saved
                }) { _ -> }
            // Stopping the timer before emitting the end keeps later ticks from repeating the save
            // and the signal.
            timerDisposable.clear()
            _songFinished.value = true

        } else {
            currentSongTime += 1
            _songTimeElapsed.value = currentSongTime * Constants.ONE_SECOND
            _songTimeRemaining.value = (totalSongTime - currentSongTime) * Constants.ONE_SECOND
        }
    }

    private fun attemptToFetchSong() {
        timerDisposable.clear()
        _songFinished.value = true
        // Is this the last song we know?
        if (currentSongIndex >= playlist.size - 1) {
            _nextLocked.value = true
            return
        }
        currentSongIndex += 1
        if (playlist[currentSongIndex].locked) {
            _isSongDisabled.value = true
            _nextLocked.value = true
        } else if (!playlist[currentSongIndex].locked) {
            _isSongDisabled.value = false
            getSong(playlist[currentSongIndex].id, playlist[currentSongIndex].file_url)
        }
        _showDialog.value = false
    }

    /**
     * Pausing only stops the tick count; the MediaPlayer itself is not touched here.
     */
    fun pauseSong() {
        timerDisposable.clear()
    }

    /**
     * Restarts ticking toward the same total, continuing from the current count.
     */
    fun resumeSong() {
        startSongCountdown(totalSongTime)
    }

    fun updateSongIndex(newIndex: Int) {
        currentSongIndex = newIndex
    }

    /**
     * Copies the songs and points currentSongIndex at the entry whose id equals songId. With
     * duplicates the last match wins, and with no match the index keeps its earlier value. The
     * song is then requested and the lock flags recomputed.
     */
    fun addPlaylistItems(allSongs: ArrayList<PlaylistSubModel>, songId: Int) {
        playlist.clear()
        for (i in 0 until allSongs.size) {
            playlist.add(allSongs[i])
            if (songId == allSongs[i].id) {
                currentSongIndex = i
            }
        }
        fetchSong()
        checkForPreviousNextAvailability()
    }

    /**
     * An index that drops below zero is caught in fetchSong, which then requests nothing.
     */
    fun fetchPreviousSong() {
        currentSongIndex -= 1
        fetchSong()
    }

    /**
     * A locked next song stops the count, resets the player and disables playback instead of
     * loading. Past the last entry, no request is made.
     */
    fun fetchNextSong() {
        currentSongIndex += 1
        if (currentSongIndex < playlist.size) {
            if (playlist[currentSongIndex].locked) {
                pauseSong()
                mediaPlayer.reset()
                _isSongDisabled.value = true
                _nextLocked.value = true
            } else if (!playlist[currentSongIndex].locked) {
                _isSongDisabled.value = false
                fetchSong()
            }
        }

    }

    /**
     * Cancels the running count, then requests the song at currentSongIndex if the index lies
     * within the playlist; an empty playlist or an out-of-range index returns without a request.
     */
    private fun fetchSong() {
        timerDisposable.clear()

        if (playlist.isEmpty()) {
            return
        }

        if (currentSongIndex < 0 || currentSongIndex > (playlist.size - 1)) {
            return
        }

        val songInfo = playlist[currentSongIndex]
        getSong(songInfo.id, songInfo.file_url)
    }

    /**
     * Reads the stored user synchronously on the calling thread, then sends its token and id with
     * singleSongId; the response is published on the main thread.
     */
    fun completeSingleMeditation() {
        val user = userRepository.userDataDao.getUser()

        val disposable = statisticsRepository.completeSingleMeditation(
            user.token,
            user.id,
            singleSongId
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                _singleMeditationComplete.value = it
            }
        addSubscription(disposable)
    }

    fun enableSingleMeditation() {
        _isLastSong.value = true
    }

    /**
     * Saves the counted seconds; only on success does it stop the timer and emit true. Errors are
     * dropped, which leaves the flag unset.
     */
    fun saveStatistics() {
        statisticsRepository.saveTime(currentSongTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action {
                // statistics has been successfully saved
                timerDisposable.clear()
                _statisticsSuccessfullySaved.value = true

            }) { _ -> }
    }

    fun setMediaPlayer(mediaPlayer: MediaPlayer) {
        this.mediaPlayer = mediaPlayer
    }

    fun setShouldStopPlayer(shouldStop: Boolean) {
        shouldStopPlayer = shouldStop
    }

    fun setIsSingleMeditation(isSingle: Boolean) {
        isSingleMeditation = isSingle
    }

    fun observeStatisticsSaveSuccess(): LiveData<Boolean> {
        return _statisticsSuccessfullySaved
    }

    /**
     * clear() disposes the active timer when the ViewModel goes away.
     */
    override fun onCleared() {
        super.onCleared()
        timerDisposable.clear()
    }
}
