/*
 * Shows the user's meditation statistics and a calendar of days, laid out in months. onCreate
 * builds a seven-column grid adapter and then subscribes to two LiveData streams from
 * StatsViewModel. The date list has its month order reversed and then fills the calendar. The
 * first statistics entry fills the summary texts and marks days on that calendar. The button to
 * the subscription screen is hidden for subscribed users.
 */
package com.pelrono.soundenergy.ui.stats

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.base.BaseAdapter
import com.pelrono.soundenergy.data.model.MeditationDay
import com.pelrono.soundenergy.data.model.statistics.StatisticsResponse
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.pelrono.soundenergy.util.UtilMethods

import kotlinx.android.synthetic.main.activity_stats.*

import javax.inject.Inject

class StatsActivity : BaseActivity(), BaseAdapter.OnRecyclerClicked<MeditationDay> {

    private lateinit var calendarAdapter: CalendarAdapter

    //region VIEW MODEL
    lateinit var statsViewModel: StatsViewModel
    /**
     * Dagger fills this inside setupViewModel, and it has to be set before ViewModelProviders.of
     * reads it there.
     */
    @Inject
    lateinit var statsViewModelFactory: StatsViewModelFactory
    //endregion

    //region LIFECYCLE FUNCTIONS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_stats)

        // The order matters. statsViewModel is lateinit, so setupViewModel must already have set
        // it. setupUI reads it and creates calendarAdapter, and the observers write into that
        // adapter, so setupUI has to run before setupObservers.
        init()
        setupUI()
        setupObservers()
        setupListeners()
    }

    private fun setupUI() {

        scroll_view_stats.scrollTo(0, 0)

        calendarAdapter = CalendarAdapter(this)
        // There are seven columns, one per weekday, and setSpanSizeLookup later widens month
        // headers to a full row.
        calendar_recycler_view.layoutManager = GridLayoutManager(this, 7)
        calendar_recycler_view.adapter = calendarAdapter

        // This reads the stored user synchronously on the main thread. A subscribed user gets no
        // button to the subscription screen.
        if(statsViewModel.userRepository.userDataDao.getUser().subscribed){
            button_change.visibility = View.GONE
        } else {
            button_change.visibility = View.VISIBLE
        }

    }

    private fun setupListeners() {

        image_view_close_stats.setOnClickListener { onBackPressed() }
        image_view_close_stats.setOnClickListener { onBackPressed() }
        button_change.setOnClickListener {
            startActivity(Intent(this@StatsActivity, SubscriptionActivity::class.java))
            // This has to follow startActivity so that the slide animations apply to that
            // transition.
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }

    //endregion

    //region INITIAL SETUP

    override fun setupViewModel() {
        MeditationApp.appComponent.inject(this)
        // ViewModelProviders keeps the same StatsViewModel across configuration changes, so the
        // statistics request in its init does not repeat on rotation.
        statsViewModel = ViewModelProviders.of(this, statsViewModelFactory)
            .get(StatsViewModel::class.java)
    }

    //endregion

    //region OBSERVERS & OBSERVABLES

    private fun setupObservers() {

        observeDates()
        observeStatistics()

    }

    private fun setSpanSizeLookup(gridLayoutManager: GridLayoutManager, dates: ArrayList<MeditationDay>) {

        // The lookup is replaced for each new date list, so span sizes always match the positions
        // the adapter was just given.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            // headers span the whole week row
            override fun getSpanSize(position: Int): Int {
                // The bounds check keeps positions past the list from indexing out of range; those
                // positions get a single cell.
                return if (position < dates.size && dates[position].viewType == CalendarAdapter.ITEM_TYPE_HEADER) {
                    7
                } else 1
            }
        }
    }

    private fun observeDates() {
        statsViewModel.getDates().observe(this, Observer<ArrayList<MeditationDay>> { dateList ->
            val dates = dateList!!.reverseDays()
            // The reordered copy goes to both the adapter and the span lookup, so both use the
            // same positions.
            calendarAdapter.addNewData(dates)

            setSpanSizeLookup(calendar_recycler_view.layoutManager as GridLayoutManager, dates)
        })

    }

    private fun observeStatistics() {
        statsViewModel.getStatisticsObservable().observe(this, Observer<ArrayList<StatisticsResponse>> {
            // The !! throws if the LiveData ever emits null.
            bindDataToViews(it!!)
        })

    }

    /**
     * Only the first element is read, so an empty list throws IndexOutOfBoundsException.
     */
    private fun bindDataToViews(statistics: ArrayList<StatisticsResponse>) {
        total_time_meditated_text_view.text =
            UtilMethods.convertSecondsToHoursAndMinutes(this@StatsActivity, statistics[0].totalTime)

        sessions_completed_text_view.text = statistics[0].sessionsCompleted.toString()

        longest_streak_text_view.text =
            UtilMethods.convertSecondsToHoursAndMinutes(this@StatsActivity, statistics[0].longestStreak)

        average_duration_text_view.text =
            UtilMethods.convertSecondsToHoursAndMinutes(this@StatsActivity, statistics[0].averageDuration)

        calendarAdapter.markProperDates(statistics[0].dates)
    }

    //endregion

    //region EXTENSIONS

    // reverses the order of the months, keeping the days inside each month as they are
    private fun ArrayList<MeditationDay>.reverseDays(): ArrayList<MeditationDay> {

        val monthChunks: ArrayList<ArrayList<MeditationDay>> = arrayListOf() // I need a list of arrays to be able to reverse them chunk by chunk

        // Each header starts a month. For example, [H Jan, 1 Jan, 2 Jan, H Feb, 1 Feb] gives
        // months [Jan, Feb].
        val monthHeaders = this.filter { it.viewType == CalendarAdapter.ITEM_TYPE_HEADER }

        val months = monthHeaders.map { it.month }

        for(month in months){

            // Grouping is by month value, so a chunk takes every item of that month, header
            // included, in its original order.
            monthChunks.add(this.filter { it.month == month } as ArrayList<MeditationDay>)
        }

        // Only the chunk order flips, so the example becomes [H Feb, 1 Feb, H Jan, 1 Jan, 2 Jan].
        monthChunks.reverse()

        val reversedDays: ArrayList<MeditationDay> = arrayListOf()

        for (chunk in monthChunks) {
            for (day in chunk) {
                reversedDays.add(day)
            }
        }

        return reversedDays
    }

    //endregion

    fun init() {

    }

    override fun onRecyclerItemClicked(position: Int, item: MeditationDay) {

    }
}
