/*
 * Drives MeditationProgressActivity with the intent that the home screen's categories list
 * actually starts, captured from a tap instead of built by hand. The first test covers the day
 * grid, the per-day description, the duration and info bottom sheets, and the extras handed to
 * SinglePlayerActivity. The second test marks one day locked in the intent's category before
 * launch. It then checks the upgrade path, and that the grid is rebuilt only when the subscription
 * result arrives with MeditationApp.subscribed set. Since subscribed is a global flag, an @After
 * hook clears it after each test.
 */
package com.pelrono.soundenergy

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrono.soundenergy.data.local.models.CategoriesDatabaseModel
import com.pelrono.soundenergy.ui.meditationProgress.MeditationProgressActivity
import com.pelrono.soundenergy.ui.meditationProgress.singlePlayer.SinglePlayerActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.pelrono.soundenergy.ui.widgets.CenterGridLayout
import com.pelrono.soundenergy.ui.widgets.MeditationProgressView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J12 Program: MeditationProgressActivity as the categories list opens it. */
@RunWith(RobolectricTestRunner::class)
class ProgramJobTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { TestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { TestSupport.stopServer() }
    }

    /**
     * MeditationApp.subscribed is global state that outlives a single activity, so it is reset
     * after every test.
     */
    @After
    fun forgetSubscription() {
        MeditationApp.subscribed = false
    }

    /** Taps "Breathing Basics" (3 free days) in the list and returns the intent it starts. */
    private fun programIntent(): Intent {
        // A stored user lets the home screen load its categories.
        TestSupport.registerAndStore()
        val home = startHome()
        home.categoriesList(4).row(0).findViewById<View>(R.id.button_item).performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so it can be read only
        // once.
        return shadowOf(home).nextStartedActivity
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(MeditationProgressActivity::class.java, intent).setup().get()

    /**
     * The grid's first child is a row; its i-th child is the day view, so index 2 is Day 3.
     */
    private fun MeditationProgressActivity.day(i: Int) =
        (findViewById<CenterGridLayout>(R.id.center_grid_layout).getChildAt(0) as ViewGroup).getChildAt(i) as MeditationProgressView

    private fun MeditationProgressActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun programShowsDaysAndPlaysTheChosenDayAndDuration() {
        val p = open(programIntent())
        val grid = p.findViewById<CenterGridLayout>(R.id.center_grid_layout)
        // One view per day of the program.
        assertEquals(3, (grid.getChildAt(0) as ViewGroup).childCount)
        // The same days set again replace the row instead of adding to it.
        grid.setData(p.intent.getParcelableExtra<CategoriesDatabaseModel>(MeditationProgressActivity.INTENT_EXTRA_CATEGORY_ITEM)!!.items)
        // Still one row holding three days after the second setData.
        assertEquals(1, grid.childCount)
        assertEquals(3, (grid.getChildAt(0) as ViewGroup).childCount)
        assertEquals("Breathing Basics", p.text(R.id.title_text_view_progress))
        assertEquals("Settle the mind with the breath", p.text(R.id.text_view_subtitle))
        assertEquals("Noticing the breath", p.text(R.id.meditation_description_text_view))
        // The leading space is part of the text the screen sets.
        assertEquals(" 5 minutes", p.text(R.id.hours_text_view))

        // Selecting Day 3 swaps in that day's name and description.
        p.day(2).performClick()
        assertEquals("Day 3", p.text(R.id.day_name_text_view))
        assertEquals("Long exhale", p.text(R.id.meditation_description_text_view))
        p.findViewById<View>(R.id.relative_layout_duration_picker).performClick()
        val sheet = p.findViewById<RecyclerView>(R.id.bottom_sheet_recycler_duration_view)
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.text_view_botom_sheet_title).visibility)
        assertEquals(3, sheet.adapter!!.itemCount)
        // The second duration row is the 10-minute option, and its checkmark becomes visible.
        sheet.row(1).performClick()
        assertEquals("10 minutes", p.text(R.id.hours_text_view))
        assertEquals(View.VISIBLE, sheet.row(1).findViewById<View>(R.id.image_view_checkmark).visibility)

        // The info button fills the same bottom-sheet RecyclerView with description rows, which is
        // why sheet is read again below.
        p.findViewById<View>(R.id.image_view_info).performClick()
        assertEquals("How Breathing Basics works", p.text(R.id.bottom_sheet_title_info))
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.bottom_sheet_title_info).visibility)
        assertEquals(listOf("A short daily practice for beginners.", "No experience needed."),
            (0..1).map { sheet.row(it).findViewById<TextView>(R.id.text_view_description).text.toString() })

        p.findViewById<View>(R.id.play_image_view).performClick()
        val play = shadowOf(p).nextStartedActivity
        assertEquals(SinglePlayerActivity::class.java.name, play.component!!.className)
        // 600 is the chosen 10 minutes, in seconds.
        assertEquals(600, play.getIntExtra(MeditationProgressActivity.INTENT_EXTRA_DURATION, 0))
        // The audio URL points at the file for day 113, the selected Day 3.
        assertTrue(play.getStringExtra(MeditationProgressActivity.INTENT_EXTRA_SONG_URL)!!.endsWith("/api/files/113.wav"))
        assertEquals(113, play.getIntExtra(MeditationProgressActivity.INTENT_EXTRA_SONG_ID, 0))
        assertEquals("Breathing Basics", play.getStringExtra(MeditationProgressActivity.INTENT_EXTRA_SONG_CATEGORY_NAME))
        // The category's background key travels with the session.
        assertEquals(1, play.getIntExtra(MeditationProgressActivity.INTENT_EXTRA_BACKGROUND, -1))
        assertEquals("Let each exhale be longer than the inhale.", play.getStringExtra("descriptionOne"))
        assertEquals("Feel the body soften.", play.getStringExtra("descriptionTwo"))
    }

    @Test
    fun lockedDayOffersUpgradeAndTheGridRefreshesOnlyAfterASubscription() {
        val intent = programIntent()
        // The stand-in's catalog locks whole programs; mark one premium day in a free program.
        val program = intent.getParcelableExtra<CategoriesDatabaseModel>(MeditationProgressActivity.INTENT_EXTRA_CATEGORY_ITEM)!!
        // The locked flag is set on a parsed copy of the category model.
        program.items[2].locked = true
        // Putting the model back makes the intent carry the change, whether or not
        // getParcelableExtra returned a copy.
        intent.putExtra(MeditationProgressActivity.INTENT_EXTRA_CATEGORY_ITEM, program)
        val p = open(intent)
        // The locked flag is already reflected in the grid when the screen opens.
        assertEquals(MeditationProgressView.PROGRESS_LOCKED, p.day(2).currentProgressState)

        p.day(2).performClick()
        assertEquals(View.GONE, p.findViewById<View>(R.id.play_image_view).visibility)
        assertEquals(View.GONE, p.findViewById<View>(R.id.relative_layout_duration_picker).visibility)
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.subscription_info_button).visibility)
        // In place of the day description, the screen shows the upgrade message.
        assertEquals(p.getString(R.string.upgrade_to_full_version_to_use), p.text(R.id.meditation_description_text_view))
        p.findViewById<View>(R.id.subscription_info_button).performClick()
        val upgrade = shadowOf(p).nextStartedActivityForResult
        assertEquals(SubscriptionActivity::class.java.name, upgrade.intent.component!!.className)
        // The activity asks for a result with request code 4567, which the receiveResult calls
        // below answer.
        assertEquals(4567, upgrade.requestCode)

        val before = p.day(2)
        // A cancelled result leaves the same view in place, so the grid was not rebuilt.
        shadowOf(p).receiveResult(upgrade.intent, Activity.RESULT_CANCELED, null)
        assertSame(before, p.day(2))
        MeditationApp.subscribed = true // what the subscription screen sets once a purchase goes through
        shadowOf(p).receiveResult(upgrade.intent, Activity.RESULT_OK, null)
        // An OK result with subscribed set rebuilds the grid, and the day is no longer locked.
        assertNotSame(before, p.day(2))
        assertEquals(MeditationProgressView.PROGRESS_NOT_SELECTED, p.day(2).currentProgressState)
    }
}
