/*
 * Shows the completion screen after a meditation, filling in duration, description and insight
 * text from the song found in the completed-meditation extra. onCreate sets full-screen mode
 * before super.onCreate, builds the UI in init, wires the close and share buttons, and constructs
 * an AlarmBroadcastReceiver with the reminder timeout from Constants. init must assign data before
 * findSongById reads it. Closing the screen goes back only for subscribed users; everyone else is
 * sent to SubscriptionActivity and this screen finishes.
 */
package com.pelrono.soundenergy.ui.wellDone

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.data.model.categories.SubcategoriesItem
import com.pelrono.soundenergy.data.model.statistics.CompleteSingleMeditationResponse
import com.pelrono.soundenergy.data.service.AlarmBroadcastReceiver
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.pelrono.soundenergy.util.Constants
import com.pelrono.soundenergy.util.UtilMethods
import com.pelrono.soundenergy.util.getBackgroundFromId

class WellDoneActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra keys that the launching screen must use, because init reads the extras
         * under these same strings.
         */
        var EXTRA_SINGLE_MEDITATION_COMPLETE =
                "WellDoneActivity.single_meditation_complete_extra"
        var EXTRA_SINGLE_MEDITATION_SONG_ID =
                "WellDoneActivity.single_meditation_song_id"
    }

    /**
     * Set in init from the intent; findSongById searches its subcategory items, so it must be
     * assigned first.
     */
    private lateinit var data : CompleteSingleMeditationResponse

    private fun setupObservables() {
        //not required
    }


    override fun setupViewModel() {
        //not required
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The full-screen flag is set before super.onCreate and setContentView, so the layout is
        // drawn without the status bar from the start.
        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_well_done)
        setupViewModel()
        setupObservables()
        init()
        setupListeners()
        queueAlarm()
    }

    private fun queueAlarm() {
        // The instance is not stored, so only its constructor's work with this context, an empty
        // Bundle and the timeout has any effect.
        AlarmBroadcastReceiver(this, Bundle(), Constants.NOTIFICATION_REMINDER_TIMEOUT)
    }

    private fun setupListeners() {

        findViewById<ImageView>(R.id.image_view_close_well_done).setOnClickListener {
            handleBackClick()
        }

        findViewById<ImageView>(R.id.image_view_share_button).setOnClickListener {
            startActivity(Intent(this, ShareActivity::class.java).apply {
                // Shares whatever text the description view currently shows as the quote, and
                // passes on the same background id so ShareActivity can draw a matching
                // background.
                this.putExtra("quote_for_share", findViewById<TextView>(R.id.well_done_description_text_view).text)
                this.putExtra("background", intent.getIntExtra("MeditationProgressActivity.background_extra", 0))
            })
        }
    }

    private fun init() {
        findViewById<LinearLayout>(R.id.relative_layout_background_well_done)
                .background = ContextCompat.getDrawable(this, getBackgroundFromId(
                intent.getIntExtra("MeditationProgressActivity.background_extra", 0)))

        // The !! and the cast require the extra to be present and to be a
        // CompleteSingleMeditationResponse; otherwise init throws.
        data = intent.getParcelableExtra<Parcelable>(EXTRA_SINGLE_MEDITATION_COMPLETE)!! as CompleteSingleMeditationResponse

        // A missing song-id extra defaults to 0, which finds a song only if some item has id 0.
        val song = findSongById(intent.getIntExtra(EXTRA_SINGLE_MEDITATION_SONG_ID, 0))
        // Uses the first duration entry. The chain requires the song, a non-empty durations list
        // and that duration to be non-null, and after it song is smart-cast to non-null for the
        // lines below.
        findViewById<TextView>(R.id.well_done_duration_text_view).text =
                UtilMethods.convertSongDurationToMinutesForDisplay(song?.durations?.get(0)?.duration!!)
        findViewById<TextView>(R.id.well_done_description_text_view).text = song.description
        // A null insights object sets the insight text to null.
        findViewById<TextView>(R.id.well_done_insight_text_view).text = song.insights?.message
        findViewById<TextView>(R.id.well_done_description_text_view).text = song.insights?.description
    }


    private fun handleBackClick() {
        // Only subscribed users return to the previous screen; others go to SubscriptionActivity,
        // and finish keeps Back from returning here.
        if (MeditationApp.isSubscribed()) {
            onBackPressed()
        } else {
            startActivity(
                    Intent(this, SubscriptionActivity::class.java)
            )
            finish()
        }
    }

    private fun findSongById(id: Int): SubcategoriesItem? {
        // Returns the first item with a matching id, or null when no item matches.
        return data.subcategory.items.firstOrNull {it.id == id}
    }
}
