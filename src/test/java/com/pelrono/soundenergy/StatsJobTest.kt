/*
 * Robolectric tests for the statistics screen, run against the test server the companion starts.
 * Sessions are saved through the statistics repository taken from a StatsActivity instance
 * injected by hand, and the tests expect it to be the same store the screen opened later reads.
 * Opening the screen sends the stored seconds: on success the totals show, today is marked in the
 * calendar and the stored seconds are wiped, while a refused token leaves them in place. The
 * top-level idleFor serves the checks where nothing should change, since there is then no event to
 * wait for.
 */
package com.pelrono.soundenergy

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrono.soundenergy.data.helper.FetchFailure
import com.pelrono.soundenergy.data.helper.FetchResult
import com.pelrono.soundenergy.data.model.statistics.StatisticsResponse
import com.pelrono.soundenergy.data.repository.StatisticsRepositoryImpl
import com.pelrono.soundenergy.ui.home.HomeActivity
import com.pelrono.soundenergy.ui.stats.CalendarAdapter
import com.pelrono.soundenergy.ui.stats.StatsActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.pelrono.soundenergy.util.UtilMethods
import com.pelrono.soundenergy.util.generateDatesBetweenRange
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Lets queued and network work run for a while when the expected outcome is that nothing changes. */
internal fun idleFor(millis: Long) {
    // Loops on wall-clock time, advancing the simulated main looper 20 ms and sleeping 20 ms each
    // round, so posted UI tasks and work on real threads both get to run; for millis ≤ 0 it
    // returns at once.
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** J17 Stats: calendar, statistics sent from the stored seconds, upgrade button. */
@RunWith(RobolectricTestRunner::class)
class StatsJobTest {

    companion object {
        @BeforeClass @JvmStatic fun start() { TestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { TestSupport.stopServer() }
    }

    /**
     * This pattern matches the serverFormattedDate of calendar items and the created_at the tests
     * store.
     */
    private val dayFormat = SimpleDateFormat("dd/MM/yyyy")

    /**
     * Gives the first day of the month n months back, at the current time of day; pinning the day
     * first keeps a 31st from being clamped into a shorter month, and n = 0 gives the first of
     * this month.
     */
    private fun monthsAgo(n: Int): Date =
        Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -n) }.time

    /**
     * The activity is only an injection target and is never started; it is built only to reach the
     * repository the app graph provides.
     */
    private fun statistics() = StatsActivity().also { MeditationApp.appComponent.inject(it) }
        .statsViewModelFactory.statisticsRepository

    /** Two sessions of 65 s and 3660 s, stored the way the player stores them. */
    private fun storeSessions(repo: StatisticsRepositoryImpl) {
        repo.saveTime(65).blockingAwait()
        repo.saveTime(3660).blockingAwait()
    }

    private fun days(stats: StatsActivity): List<com.pelrono.soundenergy.data.model.MeditationDay> {
        val adapter = stats.findViewById<RecyclerView>(R.id.calendar_recycler_view).adapter as CalendarAdapter
        // Reads every item, month headers included, through the adapter rather than the views, so
        // items off screen count too.
        return (0 until adapter.itemCount).map { adapter.getItemAt(it) }
    }

    private fun text(stats: StatsActivity, id: Int) = stats.findViewById<TextView>(id).text.toString()

    @Test
    fun statsFromHomeSendStoredSecondsAndShowTotalsAndCalendar() {
        // created_at is the first of the month two months back, so the calendar should span three
        // months.
        TestSupport.registerAndStore("stats@example.com") { created_at = dayFormat.format(monthsAgo(2)) }
        val repo = statistics()
        storeSessions(repo)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<ImageView>(R.id.image_view_stats).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(StatsActivity::class.java.name, intent.component!!.className)
        val stats = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()

        // The sessions text stays empty until the server answers, so it serves as the signal to
        // wait on.
        TestSupport.waitUntil("statistics shown") { text(stats, R.id.sessions_completed_text_view).isNotEmpty() }
        // 65 + 3660 = 3725 s, which is 1 h 2 min 5 s, shown as "1 hour 2 minutes"; the longest,
        // 3660 s, is "1 hour 1 minute". The screen reports one session, so the average equals the
        // total.
        assertEquals("1 hour 2 minutes", text(stats, R.id.total_time_meditated_text_view))
        assertEquals("1", text(stats, R.id.sessions_completed_text_view))
        assertEquals("1 hour 1 minute", text(stats, R.id.longest_streak_text_view))
        assertEquals("1 hour 2 minutes", text(stats, R.id.average_duration_text_view))
        // Once the seconds are wiped getTime throws, which runCatching turns into a failure.
        TestSupport.waitUntil("stored seconds wiped") { runCatching { repo.getTime() }.isFailure }

        // Months from created_at to this month, newest first; today marked and the day the server returned.
        val days = days(stats)
        val monthName = SimpleDateFormat("MMM")
        // Headers come newest first: this month, then one and two months back, as short month
        // names in the default locale.
        assertEquals((0..2).map { monthName.format(monthsAgo(it)) },
            days.filter { it.viewType == CalendarAdapter.ITEM_TYPE_HEADER }.map { it.month })
        val today = dayFormat.format(Date())
        val marked = days.filter { it.isSelected }
        assertEquals(listOf(today), marked.map { it.serverFormattedDate })
        assertTrue(marked[0].isToday)
        // The last day numbered "1" is the oldest month's first day, and it must equal the
        // created_at date, so the calendar starts at registration.
        assertEquals(days.last { it.number == "1" }.serverFormattedDate, dayFormat.format(monthsAgo(2)))

        val change = stats.findViewById<View>(R.id.button_change)
        // A user without a subscription sees the change button, which opens the subscription
        // screen.
        assertEquals(View.VISIBLE, change.visibility)
        change.performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(stats).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedTokenKeepsStoredSecondsAndSubscriberGetsNoChangeButton() {
        TestSupport.registerAndStore("stats2@example.com") { token = "expired"; subscribed = true; created_at = dayFormat.format(Date()) }
        val repo = statistics()
        storeSessions(repo)

        val stats = Robolectric.buildActivity(StatsActivity::class.java).setup().get()
        // A refusal brings no change to wait for, so work runs for 1.5 s before the checks that
        // nothing changed.
        idleFor(1500)

        assertEquals("", text(stats, R.id.sessions_completed_text_view))
        // 3725 = 65 + 3660 and 3660 is the longer session: the refusal leaves both stored values
        // as saved.
        assertEquals(3725, repo.getTime())
        assertEquals(3660, repo.getLongestTime())
        assertEquals(View.GONE, stats.findViewById<View>(R.id.button_change).visibility)
        val days = days(stats)
        assertFalse(days.any { it.isSelected })
        // created_at is today, so only this month gets a header.
        assertEquals(1, days.count { it.viewType == CalendarAdapter.ITEM_TYPE_HEADER })
        assertTrue(days.single { it.isToday }.serverFormattedDate == dayFormat.format(Date()))

        var failure: FetchResult<StatisticsResponse>? = null
        // The repository is called directly to see the refusal as a FetchFailure, since the screen
        // only shows that nothing appeared.
        repo.sendStatistics("expired", 1).subscribe { failure = it }
        TestSupport.waitUntil("failure published") { failure != null }
        assertTrue(failure is FetchFailure)
    }

    @Test
    fun calendarWeeksStartOnMondayInAnyLocaleAndWholeHoursShowAlone() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMAN)
        // The default locale is restored in finally, even when an assertion fails, so other tests
        // keep the original one.
        try {
            // May 2026 ends on a Sunday; every month fills whole Monday-first weeks.
            val months = generateDatesBetweenRange("01/05/2026").joinToString("") { if (it.viewType == CalendarAdapter.ITEM_TYPE_HEADER) "|" else "." }
                .split("|").drop(1)
            assertTrue(months.size >= 8)
            months.forEach { assertEquals(0, it.length % 7) }
        } finally {
            Locale.setDefault(locale)
        }
        val app = RuntimeEnvironment.getApplication()
        // Whole hours show without minutes: 3600 s is exactly 1 hour, and 7230 s is 2 h 30 s,
        // whose leftover seconds make zero minutes, so it too shows as hours alone.
        assertEquals("1 hour", UtilMethods.convertSecondsToHoursAndMinutes(app, 3600))
        assertEquals("2 hours", UtilMethods.convertSecondsToHoursAndMinutes(app, 7230))
    }
}
