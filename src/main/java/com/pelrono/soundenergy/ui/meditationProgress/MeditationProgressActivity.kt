/*
 * Shows one meditation category as a grid of days and lets the user pick a day and a duration
 * before starting playback. The category arrives as a parcelable extra and is handed to
 * ProgressViewModel. Three LiveData observers (category, selected day, lock state) then redraw the
 * grid, texts, duration picker and play or subscription controls. Day taps in the grid and
 * duration taps in the bottom sheet go back through onChildSelected and onRecyclerItemClicked, and
 * positionDuration carries the chosen duration index to the play button. One bottom sheet
 * RecyclerView serves both the duration list and the category details by swapping adapters.
 */
package com.pelrono.soundenergy.ui.meditationProgress

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.base.BaseAdapter
import com.pelrono.soundenergy.data.local.models.CategoriesDatabaseModel
import com.pelrono.soundenergy.data.model.DetailsModel
import com.pelrono.soundenergy.data.model.categories.DurationModel
import com.pelrono.soundenergy.ui.meditationProgress.singlePlayer.BottomSheetAdapterInfo
import com.pelrono.soundenergy.ui.meditationProgress.singlePlayer.SinglePlayerActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.pelrono.soundenergy.ui.widgets.CenterGridLayout
import com.pelrono.soundenergy.util.getBackgroundFromId
import com.pelrono.soundenergy.util.UtilMethods
import com.google.android.material.bottomsheet.BottomSheetBehavior

import javax.inject.Inject

/**
 * Acts as the listener for three sources: day cells of the CenterGridLayout, rows of the duration
 * adapter, and clicks on the duration picker row (the only view given this as its
 * OnClickListener).
 */
class MeditationProgressActivity : BaseActivity(), CenterGridLayout.OnCenterGridLayoutChildSelected,
    BaseAdapter.OnRecyclerClicked<DurationModel>, View.OnClickListener {

    private lateinit var bottomSheetAdapterProgress: BottomSheetAdapterProgress
    private lateinit var progressViewModel: ProgressViewModel
    private lateinit var behavior: BottomSheetBehavior<View>
    private lateinit var bottomSheetAdapterInfo : BottomSheetAdapterInfo
    /**
     * Index into the selected day's durations. observeSelectedDay resets it to 0 for every new
     * day, duration picks overwrite it, and the play button passes it to getSelectedDuration.
     */
    private var positionDuration = 0

    /**
     * Filled by appComponent.inject in setupViewModel, which must run before the factory is passed
     * to ViewModelProviders.
     */
    @Inject
    lateinit var progressViewModelFactory: ProgressViewModelFactory

    /**
     * CATEGORY_ITEM and BACKGROUND are read from the intent that starts this screen. The other
     * keys, and BACKGROUND again, are written into the intent for SinglePlayerActivity.
     */
    companion object {
        const val INTENT_EXTRA_CATEGORY_ITEM = "MeditationProgressActivity.category_extra"
        const val INTENT_EXTRA_BACKGROUND = "MeditationProgressActivity.background_extra"
        const val INTENT_EXTRA_DURATION = "MeditationProgressActivity_duration"
        const val INTENT_EXTRA_SONG_URL = "MeditationProgressActivity_songUrl"
        const val INTENT_EXTRA_SONG_ID = "MeditationProgressActivity_songId"
        const val INTENT_EXTRA_SONG_CATEGORY_NAME = "MeditationProgressActivity_categoryName"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen flag is applied to the window before the layout is inflated.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meditation_progress)
        init()
        setupViewModel()
        setupObservables()
        initListeners()

    }

    private fun init() {
        val extras = intent.extras
        extras?.get(INTENT_EXTRA_BACKGROUND)

        findViewById<TextView>(R.id.bottom_sheet_title_info).text = getString(R.string.how_meditation_works, progressViewModel.getCategory().value?.subcategorieName)
        findViewById<TextView>(R.id.bottom_sheet_title_info).visibility = View.GONE
        // The starting intent must carry an Int under INTENT_EXTRA_BACKGROUND; if the extras are
        // missing, the cast of null to Int throws.
        val backgroundId = extras?.get(INTENT_EXTRA_BACKGROUND) as Int
        val backgroundDrawable =
            getBackgroundFromId(backgroundId)

        findViewById<CoordinatorLayout>(R.id.progress_background_frame_layout).background =
            ContextCompat.getDrawable(this, backgroundDrawable)

        // Gives the grid the subscription status as it stands at creation. After a successful
        // subscription, onActivityResult only calls refreshView.
        findViewById<CenterGridLayout>(R.id.center_grid_layout).setSubscription(
            MeditationApp.isSubscribed())

        findViewById<CenterGridLayout>(R.id.center_grid_layout).childSelectedCallback = this

        // The activity is passed in as the adapter's argument; its onRecyclerItemClicked receives
        // the duration picks.
        bottomSheetAdapterProgress =
            BottomSheetAdapterProgress(this)
        findViewById<RecyclerView>(R.id.bottom_sheet_recycler_duration_view).adapter =
            bottomSheetAdapterProgress
        findViewById<RecyclerView>(R.id.bottom_sheet_recycler_duration_view).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // With a peek height of 0, the sheet starts hidden, and a collapsed sheet takes no visible
        // space.
        behavior = BottomSheetBehavior.from<View>(findViewById<FrameLayout>(R.id.bottom_sheet_activity))
        behavior.peekHeight = 0
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
    }

    /**
     * Highlights the tapped row and remembers its index for the play button. It then hides the
     * sheet and shows the picked duration in the picker row.
     */
    override fun onRecyclerItemClicked(position: Int, item: DurationModel) {
        bottomSheetAdapterProgress.updateSelectedItem(position, true)
        positionDuration = position
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        findViewById<TextView>(R.id.hours_text_view).text =
            UtilMethods.convertIntFromSecondsToHours(item.duration)
    }

    /**
     * Always opens (or closes) the duration list, since the picker row is the only view registered
     * with this listener.
     */
    override fun onClick(v: View?) {
        reinitializeBottomSheet(true)
    }

    override fun setupViewModel() {
        // The category extra is required; launching without it throws NullPointerException before
        // any view model exists.
        val category = intent?.getParcelableExtra<CategoriesDatabaseModel>(INTENT_EXTRA_CATEGORY_ITEM)
            ?: throw NullPointerException()
        MeditationApp.appComponent.inject(this)
        progressViewModel = ViewModelProviders.of(this, progressViewModelFactory)
            .get(ProgressViewModel::class.java)
        // Storing the category in the view model is what later triggers observeCategory's redraw.
        progressViewModel.setCategory(category)
    }

    private fun observeCategory() {
        progressViewModel.getCategory().observe(this, Observer { category ->
            category?.let {
                // The grid is built from the category's items, and each cell's position is what
                // onChildSelected later passes to updateSelectedDay.
                findViewById<CenterGridLayout>(R.id.center_grid_layout).setData(it.items)
                Glide.with(this).load(it.subcategorieIcon)
                    .into(findViewById<ImageView>(R.id.icon_image_view))
                // A fixed placeholder; observeSelectedDay overwrites it with the selected day's
                // number.
                findViewById<TextView>(R.id.day_name_text_view).text = "Day 1"
                findViewById<TextView>(R.id.title_text_view_progress).text = it.subcategorieName
                findViewById<TextView>(R.id.text_view_subtitle).text = it.subcategorieDescription

            }
        })
    }

    private fun observeSelectedDay() {
        progressViewModel.getSelectedDay().observe(this, Observer {
            val day = it ?: throw NullPointerException()
            // With exactly one duration there is nothing to choose, so the row loses its click
            // listener and its underline and arrow. A day with zero durations takes the else
            // branch instead, so the row stays clickable.
            if (day.durations.size == 1) {
                findViewById<RelativeLayout>(R.id.relative_layout_duration_picker).isClickable =
                    false
                findViewById<RelativeLayout>(R.id.relative_layout_duration_picker).setOnClickListener(null)
                findViewById<View>(R.id.bottom_line).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.down_arrow).visibility = View.INVISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.relative_layout_duration_picker).isClickable =
                    true
                findViewById<RelativeLayout>(R.id.relative_layout_duration_picker).setOnClickListener(
                    this
                )
                findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.down_arrow).visibility = View.VISIBLE
            }
            // A new day's list starts at its first duration, so the old index must not carry over.
            positionDuration = 0
            findViewById<TextView>(R.id.day_name_text_view).text = "Day ${day.day_number}"
            findViewById<TextView>(R.id.meditation_description_text_view).text =
                day.description
            val durations = arrayListOf<DurationModel>()
            // The loop clears isSelected on the day's own DurationModel objects, not on copies, so
            // a selection from an earlier visit does not stay marked.
            day.durations.forEach { duration ->
                duration.isSelected = false
                durations.add(duration)
            }
            // Example: a day with durations [A, B, C] marks A selected, loads all three into the
            // adapter and shows A in the picker row. An empty list leaves the adapter and the
            // duration text as they were.
            if (durations.isNotEmpty()) {
                durations[0].isSelected = true
                bottomSheetAdapterProgress.addData(durations)
                findViewById<TextView>(R.id.hours_text_view).text =
                    UtilMethods.convertIntFromSecondsToHours(day.durations[0].duration)
            }
        })
        // Selects the first day once the observer is in place, so the screen opens on day 0.
        progressViewModel.updateSelectedDay(0)
    }

    private fun observeIsLocked() {
        progressViewModel.getIsLocked().observe(this, Observer {
            val safeItem = it ?: throw NullPointerException()
            // Locked text replaces the description that observeSelectedDay wrote. The unlocked
            // branch does not write it back, so the day description reappears only when the
            // selected day is emitted again.
            if (safeItem) {
                val subscribed = MeditationApp.isSubscribed()
                // Subscribers see a locked-level message with the day number and no subscription
                // button. Non-subscribers see the upgrade text and the button that leads to
                // SubscriptionActivity.
                if (subscribed) {
                    findViewById<TextView>(R.id.meditation_description_text_view).text =
                        getString(R.string.level_locked,
                            progressViewModel.getSelectedDay().value?.day_number)
                    findViewById<Button>(R.id.subscription_info_button).visibility = View.GONE
                } else if (!subscribed) {
                    findViewById<TextView>(R.id.meditation_description_text_view).text =
                        getString(R.string.upgrade_to_full_version_to_use)
                    findViewById<Button>(R.id.subscription_info_button).visibility = View.VISIBLE
                }
                // While locked, both play and duration choice are hidden, so neither the play
                // button nor the picker can be used.
                findViewById<ImageView>(R.id.play_image_view).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.relative_layout_duration_picker).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.play_image_view).visibility = View.VISIBLE
                findViewById<Button>(R.id.subscription_info_button).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.relative_layout_duration_picker).visibility = View.VISIBLE
            }
        })
    }

    private fun setupObservables() {
        // The day and lock observers read the category and selected day from the view model, so
        // the category observer is registered first.
        observeCategory()
        observeSelectedDay()
        observeIsLocked()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.image_view_back_button_toolbar).setOnClickListener {
            onBackPressed()
        }

        findViewById<RelativeLayout>(R.id.relative_layout_duration_picker).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_view_info).setOnClickListener {
            reinitializeBottomSheet(false)
        }
        // The play intent is built at click time, so it uses whichever day and duration are
        // current. A selected day without file_url throws instead of starting the player.
        findViewById<ImageView>(R.id.play_image_view).setOnClickListener {
            val intent = Intent(this, SinglePlayerActivity::class.java).apply {
                val fileUrl = progressViewModel.getSelectedDay().value?.file_url
                    ?: throw NullPointerException()
                putExtra(INTENT_EXTRA_DURATION,
                    progressViewModel.getSelectedDuration(positionDuration))
                putExtra(INTENT_EXTRA_SONG_URL, fileUrl)
                putExtra(INTENT_EXTRA_SONG_ID, progressViewModel.getSelectedDay().value!!.id)
                putExtra(INTENT_EXTRA_SONG_CATEGORY_NAME,
                    progressViewModel.getCategory().value?.subcategorieName)
                putExtra(INTENT_EXTRA_BACKGROUND,
                    this@MeditationProgressActivity.intent.extras?.get(INTENT_EXTRA_BACKGROUND) as Int)
                // These two keys are plain literals, not companion constants, so the receiving
                // screen must read exactly these strings.
                putExtra("descriptionOne", progressViewModel.getSelectedDay().value?.description_1)
                putExtra("descriptionTwo", progressViewModel.getSelectedDay().value?.description_2)
            }
            startActivity(intent)
        }

        findViewById<Button>(R.id.subscription_info_button).setOnClickListener {
            startSubscriptionActivity()
        }
    }


    private fun startSubscriptionActivity() {
        val subscriptionIntent =
            Intent(this, SubscriptionActivity::class.java)
        subscriptionIntent.putExtra(SubscriptionActivity.INTENT_EXTRA_TRANSITION, true)
        // The request code 4567 must match the check in onActivityResult.
        startActivityForResult(subscriptionIntent, 4567)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the subscription screen redraws the grid; any other result
        // leaves it unchanged.
        if (requestCode == 4567 && resultCode == RESULT_OK) {
            findViewById<CenterGridLayout>(R.id.center_grid_layout).refreshView()
        }
    }

    /**
     * showDurations true shows the duration list and false shows the category details. Both use the
     * same RecyclerView by swapping its adapter. If the sheet is already expanded, either call
     * only collapses it, which with a zero peek height hides it.
     */
    private fun reinitializeBottomSheet(showDurations: Boolean) {
        // Any open sheet is closed first, so a second tap on the same control toggles the sheet.
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            if (showDurations){
                findViewById<TextView>(R.id.text_view_botom_sheet_title).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.bottom_sheet_recycler_duration_view).adapter =
                    bottomSheetAdapterProgress
                findViewById<TextView>(R.id.bottom_sheet_title_info).visibility = View.GONE
                // Invalidate after the adapter swap so the RecyclerView redraws with the duration
                // rows.
                findViewById<RecyclerView>(R.id.bottom_sheet_recycler_duration_view).invalidate()
            } else{
                findViewById<TextView>(R.id.text_view_botom_sheet_title).visibility = View.GONE
                findViewById<TextView>(R.id.bottom_sheet_title_info).visibility = View.VISIBLE
                // A new info adapter is built every time details are opened, with a click handler
                // that does nothing.
                bottomSheetAdapterInfo =
                    BottomSheetAdapterInfo(object : BaseAdapter.OnRecyclerClicked<DetailsModel> {
                        override fun onRecyclerItemClicked(
                            position: Int,
                            item: DetailsModel
                        ) {
                        }
                    })
                // The category's details must be present; a missing category or details list
                // throws here.
                bottomSheetAdapterInfo.addData(progressViewModel.getCategory().value?.details ?: throw  NullPointerException())
                findViewById<RecyclerView>(R.id.bottom_sheet_recycler_duration_view).adapter =
                    bottomSheetAdapterInfo
                findViewById<RecyclerView>(R.id.bottom_sheet_recycler_duration_view).invalidate()
            }
            // Runs only after the matching adapter and titles are in place, so the sheet opens
            // already showing the right content.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

    }

    /**
     * Called by the grid when a day is tapped. updateSelectedDay makes the selected-day and lock
     * observers refresh the screen.
     */
    override fun onChildSelected(position: Int) {
        progressViewModel.updateSelectedDay(position)
    }
}
