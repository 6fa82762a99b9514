/*
 * Drives PlayerActivity under Robolectric with a clock the test controls. Play holds what the
 * player tests share. Its setUp routes periodic RxJava io work onto a TestScheduler and tells
 * ShadowMediaPlayer how long each downloaded audio file in filesDir is; seconds() then advances
 * that clock and drains the main looper. Its other helpers read the server's playlists, reach the
 * app's DAOs through the Dagger component, and pull the activity's private MediaPlayer by
 * reflection. Every test runs Play.setUp first and RxJavaPlugins.reset afterwards, so the
 * scheduler hook does not leak into other tests.
 */
package com.pelrono.soundenergy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.pelrono.soundenergy.data.local.databaseDao.SongsDao
import com.pelrono.soundenergy.data.local.databaseDao.StatisticsDao
import com.pelrono.soundenergy.data.local.models.StatisticsDatabaseModel
import com.pelrono.soundenergy.data.local.models.UserDatabaseModel
import com.pelrono.soundenergy.data.model.playlist.PlaylistMainModel
import com.pelrono.soundenergy.di.DaggerAppComponent
import com.pelrono.soundenergy.ui.player.PlayerActivity
import com.pelrono.soundenergy.ui.settings.SettingsActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import io.reactivex.Scheduler
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/** What the playing jobs share: the device clock, the stand-in's catalog, the app's stores. */
internal object Play {
    /**
     * Replaced on every setUp, so each test's clock starts at zero; reading it before setUp throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clock: TestScheduler
    private val gson = Gson()
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * The one-second countdowns run on [clock] (periodic work on the io scheduler); requests keep
     * real io threads. MediaPlayer knows only the WAV files the app saved, at their real length.
     */
    fun setUp() {
        clock = TestScheduler()
        // The handler receives the real io scheduler. Only schedulePeriodicallyDirect is
        // redirected, so one-shot work such as requests still runs on real threads through
        // createWorker. Periodic work fires only when clock is advanced.
        RxJavaPlugins.setIoSchedulerHandler { real ->
            object : Scheduler() {
                override fun createWorker() = real.createWorker()
                override fun schedulePeriodicallyDirect(run: Runnable, initialDelay: Long, period: Long, unit: TimeUnit) =
                    clock.schedulePeriodicallyDirect(run, initialDelay, period, unit)
            }
        }
        // Matches the requested source against a DataSource built from each saved file's absolute
        // path; unknown sources and files that do not start as RIFF get no media info.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            songFiles().firstOrNull { DataSource.toDataSource(it.absolutePath) == source }?.let { f ->
                val b = ByteBuffer.wrap(f.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
                // The duration in milliseconds is the little-endian int at byte 40 times 1000,
                // divided by the int at byte 28; 24000 and 16000 give 1500 ms. Multiplying by
                // 1000L keeps the product a Long, so it cannot overflow Int before the division.
                if (b.getInt(0) != 0x46464952) null // "RIFF"
                else ShadowMediaPlayer.MediaInfo((b.getInt(40) * 1000L / b.getInt(28)).toInt(), 0)
            }
        }
    }

    /**
     * The clock goes first so the ticks fire; idling the main looper then runs the UI updates
     * those ticks posted.
     */
    fun seconds(n: Long) {
        clock.advanceTimeBy(n, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only names ending in .mp3 count; the listFiles()!! throws if filesDir cannot be listed.
     */
    fun songFiles(): List<File> = app.filesDir.listFiles()!!.filter { it.name.endsWith(".mp3") }

    /**
     * Posts the user's id and token, takes the "data" array of the reply, and maps each element to
     * PlaylistMainModel with Gson.
     */
    fun playlists(user: UserDatabaseModel): List<PlaylistMainModel> =
        TestSupport.post("playlists", "user_id" to user.id, "token" to user.token).second.getAsJsonArray("data")
            .map { gson.fromJson(it, PlaylistMainModel::class.java) }

    /**
     * A SettingsActivity that is never launched serves only as an injection target, so Dagger
     * hands over the same songsDao the app uses.
     */
    fun songsDao(): SongsDao = SettingsActivity().also { MeditationApp.appComponent.inject(it) }.songsDao

    /**
     * Reads the generated component's private provider field by reflection and calls get(); this
     * breaks if the field's name changes.
     */
    fun statsDao(): StatisticsDao = DaggerAppComponent::class.java.getDeclaredField("provideStatisticsDaoProvider")
        .run { isAccessible = true; (get(MeditationApp.appComponent) as Provider<*>).get() as StatisticsDao }

    /**
     * Reads the private "player" field of the given activity; SinglePlayerActivity is read the
     * same way.
     */
    fun player(activity: Activity): MediaPlayer =
        activity.javaClass.getDeclaredField("player").run { isAccessible = true; get(activity) as MediaPlayer }
}

/** J11 Player: a track chosen in a playlist is fetched, played, stepped through and its time saved. */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {

    companion object {
        @BeforeClass @JvmStatic fun start() { TestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { TestSupport.stopServer() }
    }

    @Before fun setUp() = Play.setUp()
    @After fun tearDown() = RxJavaPlugins.reset()

    /** As PlayListFragment opens it for the first track of the user's first playlist. */
    private fun openPlayer(user: UserDatabaseModel): PlayerActivity {
        // The first item of the first playlist is the track the activity starts with.
        val playlist = Play.playlists(user)[0]
        val intent = Intent(Play.app, PlayerActivity::class.java)
            .putExtra("selected_main_model", playlist)
            .putExtra("selected_sub_model", playlist.playlist_items[0].id)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
    }

    private fun PlayerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun PlayerActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun PlayerActivity.enabled(id: Int) = findViewById<View>(id).isEnabled

    /**
     * Both must hold: the title can change before playback has actually started.
     */
    private fun PlayerActivity.awaitPlaying(title: String) = TestSupport.waitUntil("$title playing") {
        text(R.id.song_playing_text_view) == title && Play.player(this).isPlaying
    }

    /**
     * Opens the bottom sheet, then idles the looper so its list is laid out; the !! fails if the
     * row at position has no view holder yet.
     */
    private fun PlayerActivity.pickInSheet(position: Int) {
        click(R.id.playlist_image_view)
        shadowOf(Looper.getMainLooper()).idle()
        findViewById<RecyclerView>(R.id.bottom_sheet_recycler_view_playlist)
            .findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun chosenTrackIsDownloadedAndPlayedLockedNextOffersSubscriptionAndBackSavesListenedTime() {
        val user = TestSupport.registerAndStore()
        // Seeds the statistics so the test can show the listened second is added to the existing
        // value: 100 becomes 101 while 40 stays.
        Play.statsDao().updateStatistic(StatisticsDatabaseModel(1, 100, 40))
        val player = openPlayer(user)

        player.awaitPlaying("Sunrise")
        val saved = Play.songsDao().getSongFromDataBase(501)!!
        // Exactly one saved file, and its name is the uri stored for song 501, so the track was
        // downloaded once.
        assertEquals(listOf(saved.uri), Play.songFiles().map { it.name })
        assertEquals("Bright tones", player.text(R.id.first_description_text_view_player))
        assertEquals("to start the day", player.text(R.id.second_description_text_view_player))
        assertEquals("00:01", player.text(R.id.total_time_text_view)) // the 1.5 s tone
        // The first track has no previous one.
        assertFalse(player.enabled(R.id.image_view_previous_song))
        assertTrue(player.enabled(R.id.image_view_next_song))

        // The next track is locked for this non-subscriber: nothing is fetched, play is disabled.
        player.click(R.id.image_view_next_song)
        // Lets the click's UI updates run before the views are inspected.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(player.enabled(R.id.checkbox_play_pause))
        assertFalse(player.enabled(R.id.image_view_next_song))
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.song_disabled_text_view).visibility)
        assertFalse(Play.player(player).isPlaying)
        // No row for song 502 in the songs table: the locked track was never fetched.
        assertNull(Play.songsDao().getSongFromDataBase(502))
        player.click(R.id.subscribe_to_continue_button)
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)

        // Back to the first track through the sheet: it now comes from disk.
        player.pickInSheet(0)
        player.awaitPlaying("Sunrise")
        // Still one file, so replaying the first track used the saved copy instead of downloading
        // it again.
        assertEquals(listOf(saved.uri), Play.songFiles().map { it.name })
        assertTrue(player.enabled(R.id.checkbox_play_pause))
        assertEquals(View.GONE, player.findViewById<View>(R.id.subscribe_to_continue_button).visibility)

        // One tick of listening, then back; the saved statistic grows by exactly that second.
        Play.seconds(1)
        player.click(R.id.back_image_view)
        TestSupport.waitUntil("player closed") { player.isFinishing }
        assertEquals(StatisticsDatabaseModel(1, 101, 40), Play.statsDao().getStatistic())
    }

    @Test
    fun nextAndPreviousFollowTheListTheSheetSwitchesTracksAndTheSeekBarSeeks() {
        val user = TestSupport.registerAndStore { subscribed = true }
        // The server records the subscription so that locked tracks are served.
        TestSupport.post("subscribe", "user_id" to user.id, "subscription_id" to "monthly", "purchase_token" to "test-purchase")
        val player = openPlayer(user)
        player.awaitPlaying("Sunrise")
        Play.seconds(2) // the 1 s track plays to its end: shown paused at 0, its second saved
        assertTrue(player.findViewById<CheckBox>(R.id.checkbox_play_pause).isChecked)
        assertEquals(0, player.findViewById<SeekBar>(R.id.seek_bar).progress)
        // The track time is saved asynchronously, so wait for the row to appear.
        TestSupport.waitUntil("track time saved") { Play.statsDao().getStatistic() != null }

        player.click(R.id.image_view_next_song)
        player.awaitPlaying("Stretch")
        assertTrue(player.enabled(R.id.image_view_previous_song) && player.enabled(R.id.image_view_next_song))
        player.click(R.id.checkbox_play_pause)
        assertFalse(Play.player(player).isPlaying)
        player.click(R.id.image_view_next_song)
        assertFalse(Play.player(player).isPlaying) // paused, Stretch doesn't start again while Ready loads
        player.awaitPlaying("Ready")
        // The last track in the list has no next one.
        assertFalse(player.enabled(R.id.image_view_next_song))
        assertEquals("Steady pulse", player.text(R.id.first_description_text_view_player))
        player.click(R.id.image_view_previous_song)
        player.awaitPlaying("Stretch")
        // One file each for Sunrise, Stretch and Ready; going back to Stretch fetched nothing new.
        assertEquals(3, Play.songFiles().size) // Stretch came back from disk

        player.pickInSheet(0)
        player.awaitPlaying("Sunrise")
        assertFalse(player.enabled(R.id.image_view_previous_song))
        // A checked box meant paused once the first track ended, so an unchecked box shows Sunrise
        // is playing.
        assertFalse(player.findViewById<CheckBox>(R.id.checkbox_play_pause).isChecked)

        // The user drags the seek bar to 1 s: the player and the listened time follow.
        val seekBar = player.findViewById<SeekBar>(R.id.seek_bar)
        // The seek bar's max is the track length in milliseconds, the 1500 ms read from the file
        // header.
        assertEquals(1500, seekBar.max)
        // The listener is called directly with fromUser true, as a drag would call it; 1000 ms is
        // shown as 00:01.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 1000, true)
        assertEquals("00:01", player.text(R.id.current_time_text_view))
        shadowOf(Looper.getMainLooper()).idle() // the player reports the seek done
        // The position lies between the seek target and the track end because playback continues
        // after the seek.
        assertTrue(Play.player(player).currentPosition in 1000 until 1500)
        player.onBackPressed()
        TestSupport.waitUntil("player closed") { player.isFinishing }
        // No statistic was seeded in this test, so these values come only from the playback and
        // the seek above.
        assertEquals(StatisticsDatabaseModel(1, 2, 1), Play.statsDao().getStatistic())
    }
}
