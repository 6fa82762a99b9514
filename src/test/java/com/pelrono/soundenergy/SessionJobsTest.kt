/*
 * Covers the single-session flow under Robolectric. SinglePlayerActivity plays a day for its
 * duration; WellDoneActivity then shows the result, schedules the weekly reminder and hands off to
 * ShareActivity; AlarmBroadcastReceiver posts the reminder notification. firstDay builds the
 * session intent from the server's categories the way MeditationProgressActivity would.
 * Play.setUp, run before each test, lets Play.seconds drive the one-second countdown. Each later
 * screen is opened from the intent the earlier one actually started, and after every test the
 * RxJava hooks and the global subscribed flag are reset.
 */
package com.pelrono.soundenergy

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.pelrono.soundenergy.data.local.models.StatisticsDatabaseModel
import com.pelrono.soundenergy.data.model.statistics.CompleteSingleMeditationResponse
import com.pelrono.soundenergy.data.service.AlarmBroadcastReceiver
import com.pelrono.soundenergy.ui.meditationProgress.MeditationProgressActivity
import com.pelrono.soundenergy.ui.meditationProgress.singlePlayer.SinglePlayerActivity
import com.pelrono.soundenergy.ui.player.PlayerService
import com.pelrono.soundenergy.ui.player.PlayerViewModel
import com.pelrono.soundenergy.ui.splash.SplashActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.pelrono.soundenergy.ui.wellDone.ShareActivity
import com.pelrono.soundenergy.ui.wellDone.WellDoneActivity
import com.pelrono.soundenergy.util.Constants
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

/** J13 single session, J14 well done, J15 share and J16 reminder. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {

    companion object {
        @BeforeClass @JvmStatic fun start() { TestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { TestSupport.stopServer() }
    }

    @Before fun setUp() = Play.setUp()
    /**
     * Both are global: the scheduler hook would reach other tests, and so would a subscribed flag
     * left set.
     */
    @After fun tearDown() { RxJavaPlugins.reset(); MeditationApp.subscribed = false }

    /** Day 1 of Calm / Breathing Basics as the stand-in serves it, with the category's background. */
    private fun firstDay(): Pair<JsonObject, Intent> {
        val user = TestSupport.registerAndStore()
        // The first category of "data", its first subcategory and that subcategory's first item
        // give the day the tests play.
        val calm = TestSupport.post("categories", "user_id" to user.id, "token" to user.token).second.getAsJsonArray("data")[0].asJsonObject
        val program = calm.getAsJsonArray("subcategories")[0].asJsonObject
        val day = program.getAsJsonArray("items")[0].asJsonObject
        // The extras MeditationProgressActivity hands over for the first duration.
        val intent = Intent(Play.app, SinglePlayerActivity::class.java)
            .putExtra(MeditationProgressActivity.INTENT_EXTRA_DURATION, day.getAsJsonArray("durations")[0].asJsonObject["duration"].asInt)
            .putExtra(MeditationProgressActivity.INTENT_EXTRA_SONG_URL, day["file_url"].asString)
            .putExtra(MeditationProgressActivity.INTENT_EXTRA_SONG_ID, day["id"].asInt)
            .putExtra(MeditationProgressActivity.INTENT_EXTRA_SONG_CATEGORY_NAME, program["name"].asString)
            .putExtra(MeditationProgressActivity.INTENT_EXTRA_BACKGROUND, calm["background_key"].asInt)
            .putExtra("descriptionOne", day["description_1"].asString)
            .putExtra("descriptionTwo", day["description_2"].asString)
        // The raw day JSON comes back too, so tests can compare on-screen text with what the
        // server served.
        return day to intent
    }

    /**
     * Download and preparation run asynchronously, so wait until the private MediaPlayer reports
     * it is playing.
     */
    private fun startSession(intent: Intent): SinglePlayerActivity =
        Robolectric.buildActivity(SinglePlayerActivity::class.java, intent).setup().get().also { session ->
            TestSupport.waitUntil("session playing") { Play.player(session).isPlaying }
        }

    private fun SinglePlayerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Runs the first day's whole session; returns the intent that opens WellDoneActivity. */
    private fun completedSession(): Intent {
        val session = startSession(firstDay().second)
        // The session is 300 seconds, so it is 300 plus the one extra tick.
        Play.seconds(301) // the countdown ends on the tick after the last second
        TestSupport.waitUntil("well done opened") { shadowOf(session).peekNextStartedActivity() != null }
        assertTrue(session.isFinishing)
        return shadowOf(session).nextStartedActivity
    }

    /**
     * With no intent given, it first runs a whole session to get one.
     */
    private fun wellDone(intent: Intent = completedSession()): WellDoneActivity =
        Robolectric.buildActivity(WellDoneActivity::class.java, intent).setup().get()

    @Test
    fun singleSessionPlaysTheDayForItsDurationThenCompletesItAndOpensWellDone() {
        val (day, intent) = firstDay()
        val session = startSession(intent)

        // Playback goes through PlayerService, which the session starts.
        assertTrue(shadowOf(Play.app).allStartedServices.any { it.component?.className == PlayerService::class.java.name })
        val saved = Play.songsDao().getSongFromDataBase(111)!!
        assertEquals(listOf(saved.uri), Play.songFiles().map { it.name })
        // Looping lets a track shorter than the session keep sounding for the full duration.
        assertTrue(Play.player(session).isLooping)
        assertEquals("Breathing Basics", session.text(R.id.text_view_title_single))
        assertEquals(day["description_1"].asString, session.text(R.id.first_description_text_view))
        assertEquals("05:00", session.text(R.id.single_total_time_text_view))

        // After 60 ticks, elapsed is 01:00, remaining is 05:00 minus 01:00, or 04:00, and the seek
        // bar counts milliseconds, so 60_000.
        Play.seconds(60)
        assertEquals("01:00", session.text(R.id.single_current_time_text_view))
        assertEquals("04:00", session.text(R.id.text_view_time_remaining_single))
        assertEquals(60_000, session.findViewById<SeekBar>(R.id.seek_bar_single).progress)

        Play.seconds(241) // the countdown ends on the tick after the last second
        TestSupport.waitUntil("well done opened") { shadowOf(session).peekNextStartedActivity() != null }
        val next = shadowOf(session).nextStartedActivity
        assertEquals(WellDoneActivity::class.java.name, next.component!!.className)
        // Day 111 is handed to the well-done screen.
        assertEquals(111, next.getIntExtra(WellDoneActivity.EXTRA_SINGLE_MEDITATION_SONG_ID, 0))
        val done = next.getParcelableExtra<CompleteSingleMeditationResponse>(WellDoneActivity.EXTRA_SINGLE_MEDITATION_COMPLETE)!!
        assertEquals(11, done.subcategory.id)
        assertTrue(done.subcategory.items.first { it.id == 111 }.listened) // the stand-in recorded it
        assertTrue(session.isFinishing)
        TestSupport.waitUntil("session time saved") { Play.statsDao().getStatistic() != null }
        // The full 300 seconds are saved.
        assertEquals(StatisticsDatabaseModel(1, 300, 300), Play.statsDao().getStatistic())
    }

    @Test
    fun aClosedSessionStopsCounting() {
        // The controller is kept so the lifecycle can be driven by hand below.
        val screen = Robolectric.buildActivity(SinglePlayerActivity::class.java, firstDay().second).setup()
        TestSupport.waitUntil("session playing") { Play.player(screen.get()).isPlaying }
        Play.seconds(10)
        // Reads the private view model by reflection so its elapsed time can be checked after the
        // activity is gone.
        val model = screen.get().javaClass.getDeclaredField("playerViewModel")
            .run { isAccessible = true; get(screen.get()) as PlayerViewModel }
        screen.get().finish()
        // Finishing and then pausing, stopping and destroying mirrors what the system does when
        // the screen closes.
        screen.pause().stop().destroy()
        Play.seconds(5)
        // Five more ticks after destroy add nothing: elapsed stays at the 10 seconds counted
        // before.
        assertEquals(10 * Constants.ONE_SECOND, model.songTimeElapsed.value)
    }

    @Test
    fun backAsksToEndTheSessionEndSavesTheTimeAndAnEarlyBackJustCloses() {
        // Seeded values show how the ended session changes them: 100 becomes 161 and 40 becomes
        // 61.
        Play.statsDao().updateStatistic(StatisticsDatabaseModel(1, 100, 40))
        val intent = firstDay().second
        val session = startSession(intent)
        Play.seconds(60)

        session.onBackPressed()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Are you sure ?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The confirmation dialog pauses playback while it is open.
        assertFalse(Play.player(session).isPlaying)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick() // Cancel: the session goes on
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Play.player(session).isPlaying)
        Play.seconds(1)
        // The paused time was not counted: 60 plus the one new tick shows 01:01.
        assertEquals("01:01", session.text(R.id.single_current_time_text_view))

        session.onBackPressed()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("End", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil("session closed") { session.isFinishing }
        // 61 seconds were played, 60 before the dialog and 1 after.
        assertEquals(StatisticsDatabaseModel(1, 161, 61), Play.statsDao().getStatistic())

        // The same day again plays the saved file; back before the first second closes at once.
        val saved = Play.songsDao().getSongFromDataBase(111)!!
        val again = startSession(intent)
        // Still a single file, so the repeat session reused the saved download.
        assertEquals(listOf(saved.uri), Play.songFiles().map { it.name })
        // The newest dialog is remembered to show that the early back opens no new one.
        val shown = ShadowDialog.getLatestDialog()
        again.onBackPressed()
        assertTrue(again.isFinishing)
        assertSame(shown, ShadowDialog.getLatestDialog())
        // An early back saves nothing, so the statistic is unchanged.
        assertEquals(StatisticsDatabaseModel(1, 161, 61), Play.statsDao().getStatistic())
    }

    @Test
    fun wellDoneShowsTheDaySchedulesTheWeeklyReminderSharesAndClosesToSubscription() {
        val wellDone = wellDone()
        val text = { id: Int -> wellDone.findViewById<TextView>(id).text.toString() }
        assertEquals("5 minutes", text(R.id.well_done_duration_text_view))
        assertEquals("The breath is always here.", text(R.id.well_done_insight_text_view))
        assertEquals("Come back to it whenever you drift.", text(R.id.well_done_description_text_view))

        // WellDoneActivity schedules a repeating wake-up alarm as soon as it opens.
        val alarm = shadowOf(wellDone.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(TimeUnit.DAYS.toMillis(7), alarm.interval)
        val weekAhead = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)
        // Scheduled a little earlier than this line, so the trigger is at most a week from now,
        // with a minute of slack for test time.
        assertTrue(alarm.triggerAtTime in weekAhead - 60_000..weekAhead)
        // The alarm's PendingIntent targets the reminder receiver.
        assertEquals(AlarmBroadcastReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        wellDone.findViewById<View>(R.id.image_view_share_button).performClick()
        val share = shadowOf(wellDone).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        assertEquals("Come back to it whenever you drift.", share.getCharSequenceExtra("quote_for_share").toString())
        assertEquals(1, share.getIntExtra("background", -1)) // Calm's background

        wellDone.findViewById<View>(R.id.image_view_close_well_done).performClick()
        // For a user without a subscription, closing leads to the subscription screen.
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(wellDone).nextStartedActivity.component!!.className)
        assertTrue(wellDone.isFinishing)
    }

    @Test
    fun subscriberClosingWellDoneJustLeaves() {
        val intent = completedSession()
        MeditationApp.subscribed = true // as the home screen sets it for a subscribed user
        val wellDone = wellDone(intent)
        wellDone.findViewById<View>(R.id.image_view_close_well_done).performClick()
        assertTrue(wellDone.isFinishing)
        // A subscriber's close starts nothing.
        assertEquals(null, shadowOf(wellDone).nextStartedActivity)
    }

    @Test
    fun shareWritesTheQuoteCardAsPngAndSharesItThroughTheFileProviderEvenTwice() {
        val wellDone = wellDone()
        wellDone.findViewById<View>(R.id.image_view_share_button).performClick()
        val share = Robolectric.buildActivity(ShareActivity::class.java, shadowOf(wellDone).nextStartedActivity).setup().get()
        assertEquals("Come back to it whenever you drift.", share.findViewById<TextView>(R.id.text_view_quote).text.toString())

        repeat(2) { share.findViewById<View>(R.id.button_share).performClick() } // a second tap rewrites the same card
        // Each tap starts its own chooser; the first is read here and the second at the end, and
        // both must point at the same file.
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(Constants.SHARE_URI_FILE_AUTHORITY, uri.authority)
        val card = File(share.externalCacheDir, "CalmTone.png")
        // Only the one card is in the cache directory, so the second tap replaced the file instead
        // of adding another.
        assertEquals(listOf(card.name), share.externalCacheDir!!.list()!!.toList())
        // Reading through the content resolver shows the provider serves the file, and its size
        // column matches the file on disk.
        Play.app.contentResolver.query(uri, null, null, null, null)!!.use { // the provider serves the card
            assertTrue(it.moveToFirst())
            assertEquals(card.length(), it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
        }
        // The written bytes start like PNG data, matching the declared image/png type.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), card.readBytes().copyOf(4))
        assertEquals(uri, shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun weeklyReminderPostsOneNotificationThatOpensTheApp() {
        val app = Play.app
        // Scheduled as WellDoneActivity does; scheduling again replaces the alarm.
        repeat(2) { AlarmBroadcastReceiver(app, Bundle(), Constants.NOTIFICATION_REMINDER_TIMEOUT) }
        // Exactly one alarm remains after scheduling twice.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()

        // Each firing is followed by idling the main looper so the receiver runs; a single
        // notification means the second replaced the first.
        repeat(2) { alarm.operation.send(); shadowOf(Looper.getMainLooper()).idle() }
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.single()
        assertEquals("You forgot to meditate today", shadowOf(notification).contentText.toString())
        val tap = shadowOf(notification.contentIntent)
        assertTrue(tap.isActivityIntent)
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity::class.java.name, tap.savedIntent.component!!.className)
    }
}
