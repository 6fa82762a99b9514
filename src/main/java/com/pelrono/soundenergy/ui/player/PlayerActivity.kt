/*
 * Plays the tracks of one playlist passed in through the launching intent, with a seek bar,
 * previous/next controls, a hidden bottom-sheet track list and a subscription prompt for disabled
 * tracks. A single MediaPlayer is shared with PlayerViewModel, which chooses the song, runs the
 * countdown and saves statistics. The activity reacts to the view model's LiveData values: a new
 * activeSong file is prepared and started, and the lock, description, dialog and song-end values
 * update the views. A Handler runnable polls the player every 100 ms to move the seek bar and time
 * labels. Leaving goes through saveStatistics, and the activity finishes only once the save is
 * reported successful.
 */
package com.pelrono.soundenergy.ui.player

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.base.BaseAdapter
import com.pelrono.soundenergy.data.model.playlist.PlaylistMainModel
import com.pelrono.soundenergy.data.model.playlist.PlaylistSubModel
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.pelrono.soundenergy.util.Constants
import com.pelrono.soundenergy.util.UtilMethods
import com.pelrono.soundenergy.util.getBackgroundFromId
import com.google.android.material.bottomsheet.BottomSheetBehavior

import javax.inject.Inject

class PlayerActivity : BaseActivity(), SeekBar.OnSeekBarChangeListener {

    /**
     * Created once and reused for every track through reset(). The same instance is handed to the
     * view model in setupViewModel.
     */
    private var player: MediaPlayer = MediaPlayer()
    /**
     * Runs the 100 ms progress loop from updateSongTime. All of its callbacks are cleared in
     * onDestroy.
     */
    private val mHandler = Handler()
    private lateinit var playerViewModel: PlayerViewModel
    private lateinit var bottomSheetAdapter: PlayerSheetAdapter
    @Inject
    lateinit var playerViewModelFactory: PlayerViewModelFactory
    private lateinit var behavior: BottomSheetBehavior<View>

    /**
     * setupViewModel has to run first because the later steps dereference the lateinit
     * playerViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_player)
        setupViewModel()
        setupObservables()
        init()
        setupListeners()
    }

    override fun onPause() {
        super.onPause()
        // Tells the view model whether playback should stop while the activity is in the
        // background. onResume clears the flag again.
        playerViewModel.setShouldStopPlayer(true)
    }

    override fun onResume() {
        super.onResume()
        playerViewModel.setShouldStopPlayer(false)
    }

    override fun onBackPressed() {
        // super is not called, so Back does not close the screen here. The activity finishes only
        // when observeStatisticsSuccessfullySaved receives true.
        playerViewModel.saveStatistics()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
        // The null token removes every pending callback, which stops the progress runnable from
        // reading the released player.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun setupListeners() {

        findViewById<CheckBox>(R.id.checkbox_play_pause).setOnClickListener {
            // Passes the adapter the inverse of the box's current state, so the list row reflects
            // the same play/pause state as the button.
            bottomSheetAdapter.updateSong(
                    songId = playerViewModel.currentSongId.value!!,
                    isChecked = !findViewById<CheckBox>(R.id.checkbox_play_pause).isChecked
            )
            handlePlayPauseButton()
        }
        findViewById<ImageView>(R.id.image_view_previous_song).setOnClickListener {
            // The view model is paused before the track changes. The local player is paused only
            // if it is actually playing.
            playerViewModel.pauseSong()
            if (player.isPlaying) handlePlayPauseButton()
            playerViewModel.fetchPreviousSong()
        }
        findViewById<ImageView>(R.id.image_view_next_song).setOnClickListener {
            playerViewModel.pauseSong()
            if (player.isPlaying) handlePlayPauseButton()
            playerViewModel.fetchNextSong()
        }
        findViewById<ImageView>(R.id.playlist_image_view).setOnClickListener {
            findViewById<TextView>(R.id.text_view_bottom_sheet_title_playlist)
                    .text = playerViewModel.playlistModel.name + " Tracks"
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        findViewById<Button>(R.id.subscribe_to_continue_button).setOnClickListener {
            startActivity(Intent(this@PlayerActivity, SubscriptionActivity::class.java))
        }
        findViewById<ImageView>(R.id.back_image_view).setOnClickListener { onBackPressed() }
    }

    private fun setupObservables() {
        observeActiveSong()
        observeStatisticsSuccessfullySaved()
        observeCurrentSongId()
        observeSongTitle()
        observeNextSongLocked()
        observePreviousSongLocked()
        observeIsSongDisabled()
        observeShowDialog()
        observeDescriptionOne()
        observeDescriptionTwo()
        observeSongEnd()
    }

    private fun observeSongEnd() {
        // On song end the seek bar and player go back to 0 and the box is checked. In this class a
        // checked box marks the not-playing state.
        playerViewModel.songEnd.observe(this, Observer {
            findViewById<SeekBar>(R.id.seek_bar).progress = 0
            player.seekTo(0)
            findViewById<CheckBox>(R.id.checkbox_play_pause).isChecked = true

        })
    }

    private fun observeDescriptionOne() {
        playerViewModel.descriptionOne.observe(this, Observer {
            findViewById<TextView>(R.id.first_description_text_view_player).text = it
        })
    }

    private fun observeDescriptionTwo() {
        playerViewModel.descriptionTwo.observe(this, Observer {
            findViewById<TextView>(R.id.second_description_text_view_player).text = it
        })
    }

    private fun observeShowDialog() {
        // A null value matches neither branch, so the dialog is left as it is.
        playerViewModel.showDialog.observe(this, Observer {
            if (it == true) {
                showProgressDialog()
            } else if (it == false) {
                hideProgressDialog()
            }
        })
    }

    private fun observeIsSongDisabled() {
        playerViewModel.isSongDisabled.observe(this, Observer {
            // A disabled song greys out play/pause and shows the subscribe prompt. The player is
            // paused directly, without notifying the view model.
            enableView(findViewById<CheckBox>(R.id.checkbox_play_pause), !it)

            if (it == true) {
                findViewById<TextView>(R.id.song_disabled_text_view).visibility = View.VISIBLE
                findViewById<Button>(R.id.subscribe_to_continue_button).visibility = View.VISIBLE
                if (player.isPlaying) {
                    player.pause()
                }
            } else if (it == false) {
                findViewById<TextView>(R.id.song_disabled_text_view).visibility = View.GONE
                findViewById<Button>(R.id.subscribe_to_continue_button).visibility = View.GONE
            }
        })
    }

    private fun observeNextSongLocked() {
        playerViewModel.nextSongLocked.observe(this, Observer { isLocked ->
            enableView(findViewById<ImageView>(R.id.image_view_next_song), !isLocked)
        })
    }

    private fun observePreviousSongLocked() {
        playerViewModel.previousSongLocked.observe(this, Observer { isLocked ->
            enableView(findViewById<ImageView>(R.id.image_view_previous_song), !isLocked)
        })
    }

    private fun observeCurrentSongId() {
        playerViewModel.currentSongId.observe(this, Observer { id ->
            bottomSheetAdapter.updateCurrentSong(id)
        })
    }

    private fun observeSongTitle() {
        playerViewModel.songTitle.observe(this, Observer {
            findViewById<TextView>(R.id.song_playing_text_view).text = it
        })
    }

    private fun observeActiveSong() {
        // Each new song file resets the player, calls prepare() synchronously and sets the seek
        // bar max to the duration in milliseconds. With the box cleared, handlePlayPauseButton
        // then starts playback, and the countdown is started in Constants.ONE_SECOND units.
        playerViewModel.activeSong.observe(this, Observer {
            findViewById<CheckBox>(R.id.checkbox_play_pause).isChecked = false
            player.reset()
            player.setDataSource(it.absolutePath)
            player.prepare()
            findViewById<TextView>(R.id.text_view_time_remaining).text = UtilMethods.convertIntFromMilisToMinutesAndSeconds(player.duration)
            findViewById<TextView>(R.id.total_time_text_view).text = UtilMethods.convertIntFromMilisToMinutesAndSeconds(player.duration)
            // The listener is attached only once a song is loaded, so seek events cannot reach an
            // unprepared player.
            findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(this)
            findViewById<SeekBar>(R.id.seek_bar).max = player.duration
            handlePlayPauseButton()
            playerViewModel.startSongCountdown((player.duration / Constants.ONE_SECOND))

        })
    }

    private fun observeStatisticsSuccessfullySaved() {
        playerViewModel.observeStatisticsSaveSuccess().observe(this, Observer {
            if (it) {
                finish()
            }
        })
    }

    /**
     * Toggles playback based on the player's real state, not the checkbox.
     */
    private fun handlePlayPauseButton() {

        if (player.isPlaying) {

            player.pause()
            playerViewModel.pauseSong()
        } else {

            // Position 0 is taken as a fresh start. The progress loop is posted and the view model
            // is not asked to resume. From any other position, resumeSong keeps the view model's
            // countdown in step.
            if (player.currentPosition == 0) {
                mHandler.postDelayed(updateSongTime(), 100)
                player.seekTo(
                        player.currentPosition
                )
                player.start()
            } else {
                player.seekTo(
                        player.currentPosition
                )
                player.start()
                playerViewModel.resumeSong()
            }
        }
    }

    private fun updateSongTime(): Runnable {
        // Reposts itself every 100 ms until onDestroy clears the handler. Setting the progress
        // here fires onProgressChanged with fromUser false.
        return object : Runnable {
            override fun run() {
                val currentPosition = player.currentPosition
                findViewById<TextView>(R.id.current_time_text_view).text = UtilMethods.convertIntFromMilisToMinutesAndSeconds(currentPosition)
                findViewById<SeekBar>(R.id.seek_bar).progress = currentPosition
                findViewById<TextView>(R.id.text_view_time_remaining).text = calculateTimeRemaining()
                mHandler.postDelayed(this, 100)
            }
        }
    }

    /**
     * Gets the remaining song time based on the time the song has played
     */
    fun calculateTimeRemaining(): String {
        // Uses the seek bar progress, not the player position. For example, a duration of 185000
        // ms with progress 60000 formats 125000 ms.
        return UtilMethods.convertIntFromMilisToMinutesAndSeconds(player.duration - findViewById<SeekBar>(R.id.seek_bar).progress)
    }

    /**
     * @see BaseActivity
     */
    override fun setupViewModel() {
        // Injection has to happen before the factory is read, because playerViewModelFactory is
        // lateinit.
        MeditationApp.appComponent.inject(this)
        playerViewModel = ViewModelProviders.of(this, playerViewModelFactory).get(PlayerViewModel::class.java)
        // Shares this activity's player with the view model, so both act on the same playback
        // state.
        playerViewModel.setMediaPlayer(player)
    }

    /**
     * Initializes the UI state based on data that has been passed through intent.
     */
    private fun init() {

        findViewById<CheckBox>(R.id.checkbox_play_pause).isChecked = false
        val intentPlaylistMainModel: PlaylistMainModel? = this.intent.extras?.getParcelable("selected_main_model")
        // Bundle.getInt returns 0 for a missing key, so this is null only when there are no extras
        // at all.
        val selectedSongId: Int? = this.intent.extras?.getInt("selected_sub_model")
        var backgroundId: Int? = null
        if (intentPlaylistMainModel != null) {
            playerViewModel.playlistModel = intentPlaylistMainModel
        }

        if (intentPlaylistMainModel != null) {

            backgroundId = getBackgroundFromId(intentPlaylistMainModel.background_key)
        }
        findViewById<CoordinatorLayout>(R.id.relative_layout_background_player)
                .background =  backgroundId?.let { ContextCompat.getDrawable(this, it) }
        if (selectedSongId != null && intentPlaylistMainModel != null) {

            // Items are added only when both the playlist and a selected song id are present.
            playerViewModel.addPlaylistItems(intentPlaylistMainModel.playlist_items, selectedSongId)
        }
        behavior = BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.bottom_sheet_playlist))
        // A zero peek height together with the hidden state keeps the sheet fully off screen until
        // the playlist button expands it.
        behavior.peekHeight = 0
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
        })
        bottomSheetAdapter = PlayerSheetAdapter(
                onRecyclerClicked = object : BaseAdapter.OnRecyclerClicked<PlaylistSubModel> {
                    override fun onRecyclerItemClicked(position: Int, item: PlaylistSubModel) {
                        // A position equal to the adapter's SAME_POSITION_CLICKED_TWICE constant
                        // toggles the current track and flips the box. Any other position passes
                        // the index and the item's id and file URL to the view model.
                        if (PlayerSheetAdapter.SAME_POSITION_CLICKED_TWICE == position) {
                            handlePlayPauseButton()
                            findViewById<CheckBox>(R.id.checkbox_play_pause).isChecked = !findViewById<CheckBox>(R.id.checkbox_play_pause).isChecked
                        } else {
                            playerViewModel.updateSongIndex(position)
                            playerViewModel.getSong(item.id, item.file_url)
                        }
                    }
                }
        )
        findViewById<RecyclerView>(R.id.bottom_sheet_recycler_view_playlist)
                .layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.bottom_sheet_recycler_view_playlist).adapter = bottomSheetAdapter
        if (intentPlaylistMainModel != null) {

            bottomSheetAdapter.setBackgroundId(intentPlaylistMainModel.background_key)
        }
        if (intentPlaylistMainModel != null) {

            bottomSheetAdapter.addData(intentPlaylistMainModel.playlist_items)
        }
    }

    /**
     * Fires both for user drags and for programmatic progress updates, so the seek, the countdown
     * restart and start() are limited to user changes.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        findViewById<TextView>(R.id.current_time_text_view).text = UtilMethods.convertIntFromMilisToMinutesAndSeconds(progress)
        if (fromUser) {
            player.seekTo(progress)
        }
        // Reaching the exact duration checks the box, which marks playback as finished.
        if (progress == player.duration) {
            findViewById<CheckBox>(R.id.checkbox_play_pause).isChecked = true
        }
        if (fromUser) {
            // Restarts the view model's countdown from the new position, converted with
            // Constants.ONE_SECOND, and resumes playback even if it was paused.
            playerViewModel.seekAndStartCountdown(progress / Constants.ONE_SECOND)
            player.start()
            Log.d("PlayerActivity", "" + progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // The box shows the not-playing state while the user drags. It is cleared on release only
        // if the player is still running.
        findViewById<CheckBox>(R.id.checkbox_play_pause).isChecked = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (player.isPlaying) {
            findViewById<CheckBox>(R.id.checkbox_play_pause).isChecked = false
        }
    }

    private fun enableView(view: View, enable: Boolean) {
        view.isEnabled = enable
        view.isClickable = enable
        // A disabled view is both unclickable and drawn at half opacity, so the user can see the
        // lock.
        view.alpha = if (enable) 1.0f else 0.5f
    }
}
