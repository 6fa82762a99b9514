/*
 * Plays one meditation track full screen, with a MediaPlayer owned by the activity and timing,
 * completion and statistics handled by PlayerViewModel. onCreate wires the view model first, then
 * reads intent extras for the title, descriptions, background, song and duration, and asks the
 * view model for the song file. When the file arrives through activeSong, the player is prepared
 * and the view model's countdown starts; elapsed and remaining times flow back to the seek bar and
 * labels. A song end from the view model leads to WellDoneActivity, while the close and back
 * buttons pause both sides and offer to end the session, finishing only after statistics are
 * saved.
 */
package com.pelrono.soundenergy.ui.meditationProgress.singlePlayer

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.data.model.statistics.CompleteSingleMeditationResponse
import com.pelrono.soundenergy.ui.player.PlayerService
import com.pelrono.soundenergy.ui.player.PlayerViewModel
import com.pelrono.soundenergy.ui.player.PlayerViewModelFactory
import com.pelrono.soundenergy.ui.wellDone.WellDoneActivity
import com.pelrono.soundenergy.util.Constants
import com.pelrono.soundenergy.util.getBackgroundFromId
import com.pelrono.soundenergy.util.toastShort
import com.pelrono.soundenergy.util.UtilMethods

import java.io.File

import javax.inject.Inject

class SinglePlayerActivity : BaseActivity() {

    @Inject
    lateinit var playerViewModelFactory: PlayerViewModelFactory
    private lateinit var playerViewModel: PlayerViewModel

    private var player: MediaPlayer = MediaPlayer()
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The full-screen flag is set before super.onCreate and setContentView run.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_player)
        // Must run before init, which calls getSong on the lateinit playerViewModel; swapping the
        // order throws an uninitialized-property error.
        setupViewModel()
        init()
        setupObservables()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released here, and passing null removes every pending callback and message
        // on the handler.
        player.release()
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun init() {
        //default play button state
        findViewById<CheckBox>(R.id.checkbox_play_pause_single).isChecked = false

        //sets seek bar drag enabled(false)
        findViewById<SeekBar>(R.id.seek_bar_single).thumb.alpha = 0
        // The thumb is hidden and the bar disabled, so the user cannot seek; progress is set only
        // by the elapsed-time observer.
        findViewById<SeekBar>(R.id.seek_bar_single).isEnabled = false

        findViewById<TextView>(R.id.text_view_title_single).text =
            intent.getStringExtra("MeditationProgressActivity_categoryName")

        //sets up descriptions
        findViewById<TextView>(R.id.first_description_text_view).text =
            intent.getStringExtra("descriptionOne")
        findViewById<TextView>(R.id.second_description_text_view).text =
            intent.getStringExtra("descriptionTwo")

        val bundle = intent.extras

        //sets background
        val backgroundId = bundle?.get("MeditationProgressActivity.background_extra") as Int
        val image = getBackgroundFromId(backgroundId)
        findViewById<RelativeLayout>(R.id.relative_layout_background).background =
            ContextCompat.getDrawable(this, image)

        //requests the song, which is started once it is available
        intent.getStringExtra("MeditationProgressActivity_songUrl")?.let { songUrl ->
            val songId = intent.getIntExtra("MeditationProgressActivity_songId", 0)
            playerViewModel.getSong(songId, songUrl)
        }

        createPlayerService()
    }

    override fun setupViewModel() {
        MeditationApp.appComponent.inject(this)

        playerViewModel = ViewModelProviders.of(
            this,
            playerViewModelFactory
        ).get(PlayerViewModel::class.java)

        // The view model gets single-meditation mode and this activity's MediaPlayer before any
        // observer is attached.
        playerViewModel.enableSingleMeditation()
        playerViewModel.setMediaPlayer(player)
        playerViewModel.setIsSingleMeditation(true)
    }

    private fun setupObservables() {
        observeActiveSong()
        observeSingleMeditationComplete()
        observeElapsedSongTime()
        observeRemainingSongTime()
        observeStatisticsSuccessfullySaved()
        observeSongEnd()
        observeShowDialog()
    }

    private fun observeSongEnd() {
        // The activity's player loops (set in startMeditation), so the end of a session comes from
        // this view-model signal; completeSingleMeditation's result arrives on
        // singleMeditationComplete and leads to endMeditation.
        playerViewModel.songEnd.observe(this, {
            playerViewModel.completeSingleMeditation()
        })
    }

    private fun setupListeners() {
        findViewById<CheckBox>(R.id.checkbox_play_pause_single).setOnClickListener {
            handlePlayPauseButton()
        }
        findViewById<ImageView>(R.id.image_view_close).setOnClickListener {
            onBackPressed()
        }
    }

    private fun handlePlayPauseButton() {
        if (player.isPlaying) {
            player.pause()
            playerViewModel.pauseSong()
        } else {
            // Seeking to the current position before start resumes from where the pause left off,
            // and the view model's countdown resumes with it.
            player.seekTo(player.currentPosition)
            player.start()
            playerViewModel.resumeSong()
        }
    }

    private fun endSessionDialog(
        mContext: Context,
        remainingTime: String,
        totalTime: String,
        type: String,
        negative: String,
        positive: String
    ) {
        val mBuilder = AlertDialog.Builder(mContext, R.style.MyAlertDialog)

        mBuilder.setTitle("End session")
            .setMessage("Are you sure ?")
            .setCancelable(true)
            .setPositiveButton(positive) { _, _ ->
                playerViewModel.saveStatistics()
            }
            .setNegativeButton(negative) { dialog, _ ->
                dialog.cancel()
                // Cancel restarts both the view model's timing and the player, undoing the pause
                // made in onBackPressed.
                playerViewModel.resumeSong()
                player.start()
            }

        val dialog = mBuilder.create()
        dialog.show()

    }

    private fun observeActiveSong() {
        playerViewModel.activeSong.observe(this) {
            // Each emitted file goes straight to startMeditation; a null value throws here.
            startMeditation(it!!)
        }
    }

    private fun observeRemainingSongTime() {
        playerViewModel.songTimeRemaining.observe(this) {
            findViewById<TextView>(R.id.text_view_time_remaining_single).text =
                UtilMethods.convertIntFromMilisToMinutesAndSeconds(it!!)
        }
    }

    private fun observeElapsedSongTime() {
        playerViewModel.songTimeElapsed.observe(this) {
            findViewById<SeekBar>(R.id.seek_bar_single).progress = it!!
            findViewById<TextView>(R.id.single_current_time_text_view).text =
                UtilMethods.convertIntFromMilisToMinutesAndSeconds(it)
        }
    }

    private fun observeStatisticsSuccessfullySaved() {
        playerViewModel.observeStatisticsSaveSuccess().observe(this) {
            // Only true finishes the activity; false leaves the player screen open.
            if (it!!) finish()
        }
    }

    private fun observeSingleMeditationComplete() {
        playerViewModel.singleMeditationComplete.observe(this) {
            endMeditation(it!!)
        }
    }

    private fun observeShowDialog() {
        playerViewModel.showDialog.observe(this) {
            // A null value falls to the empty branch and leaves the progress dialog as it is.
            when (it) {
                true -> {
                    showProgressDialog()
                }
                false -> {
                    hideProgressDialog()
                }
                else -> {}
            }
        }
    }

    private fun endMeditation(meditation: CompleteSingleMeditationResponse) {
        // finish only marks this activity to close, so the intent below is still built and
        // started; the background extra is forwarded with 0 when absent.
        finish()
        val intent = Intent(this, WellDoneActivity::class.java)
        intent.putExtra(WellDoneActivity.EXTRA_SINGLE_MEDITATION_COMPLETE, meditation)
        intent.putExtra(WellDoneActivity.EXTRA_SINGLE_MEDITATION_SONG_ID, playerViewModel.singleSongId)
        intent.putExtra("MeditationProgressActivity.background_extra", this.intent.getIntExtra("MeditationProgressActivity.background_extra", 0))
        startActivity(intent)
    }

    private fun startMeditation(song: File) {
        val songPath = song.absolutePath
        // Any absolute path containing the text "null" counts as unavailable: only a toast is
        // shown and the player and countdown are not started.
        if (songPath.contains("null")) {

            toastShort(getString(R.string.cant_find_song))
        } else {
            player.setDataSource(song.absolutePath)
            player.prepare()
            player.isLooping = true

            val totalSeconds =
                intent.getIntExtra("MeditationProgressActivity_duration", 0)
            // Example: a duration extra of 600 gives totalMills of 600 times Constants.ONE_SECOND,
            // which is both the seek bar maximum and the total time label; a missing extra gives 0
            // for both.
            val totalMills = totalSeconds * Constants.ONE_SECOND

            //sets total time of song in mills
            findViewById<SeekBar>(R.id.seek_bar_single).max = totalMills

            //sets total time text in selected format
            findViewById<TextView>(R.id.single_total_time_text_view).text =
                UtilMethods.convertIntFromMilisToMinutesAndSeconds(totalMills)

            //starts song countdown
            val countdownTimeInSeconds = totalMills / Constants.ONE_SECOND
            // countdownTimeInSeconds divides by the same constant, so it equals the seconds from
            // the extra, 600 in the example above.
            playerViewModel.startSongCountdown(countdownTimeInSeconds)

            // Right after prepare the current position is the start of the track, so playback
            // begins from there.
            player.seekTo(player.currentPosition)
            player.start()
        }
    }

    override fun onBackPressed() {
        // Pauses both sides and then asks for confirmation; if anything in this block throws, for
        // example because no remaining time has been posted yet and value!! fails, the activity
        // simply finishes without the dialog.
        try {
            playerViewModel.pauseSong()
            player.pause()
            endSessionDialog(
                this,
                UtilMethods.convertIntFromMilisToMinutesRemaining(playerViewModel.songTimeRemaining.value!!),
                "2",
                findViewById<TextView>(R.id.text_view_title_single).text.toString(),
                "Cancel",
                "End"
            )
        } catch (e: Exception) {
            finish()
        }

    }

    private fun createPlayerService() {
        // Starts PlayerService each time init runs; nothing in this activity stops it.
        startService(Intent(this, PlayerService::class.java))
    }
}
