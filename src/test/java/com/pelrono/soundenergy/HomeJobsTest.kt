/*
 * Robolectric tests for the home screen, its categories page and its playlists page against a test
 * server started once for the class. The helpers start home, fetch pager pages by their fragment
 * tags, and wait for list rows and item counts, because the data arrives asynchronously. Most
 * tests store a logged-in user first, and the categories tests also read the rows that the app
 * saved through its categories DAO. Clicks are then checked by the activity each one starts, or by
 * a toast when nothing starts.
 */
package com.pelrono.soundenergy

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.pelrono.soundenergy.data.local.models.CategoriesDatabaseModel
import com.pelrono.soundenergy.data.model.playlist.PlaylistMainModel
import com.pelrono.soundenergy.ui.home.HomeActivity
import com.pelrono.soundenergy.ui.home.categories.CategoriesListFragment
import com.pelrono.soundenergy.ui.home.playlist.PlayListFragment
import com.pelrono.soundenergy.ui.meditationProgress.MeditationProgressActivity
import com.pelrono.soundenergy.ui.player.PlayerActivity
import com.pelrono.soundenergy.ui.settings.SettingsActivity
import com.pelrono.soundenergy.ui.stats.StatsActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

internal fun startHome(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

/**
 * Pages are found by the tag FragmentPagerAdapter gives them, "android:switcher:" plus the pager
 * id plus the index, so page(1) is the second page.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Fragment> HomeActivity.page(i: Int): T =
    supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$i") as T

internal fun RecyclerView.row(i: Int): View {
    // Scrolling first makes the recycler lay out and bind the row; the wait covers binding that
    // happens after scrolling.
    scrollToPosition(i)
    TestSupport.waitUntil("row $i") { findViewHolderForAdapterPosition(i) != null }
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** Loads the categories page of a started home and returns its list. */
internal fun HomeActivity.categoriesList(rows: Int): RecyclerView {
    val list = page<CategoriesListFragment>(0).requireView().findViewById<RecyclerView>(R.id.recycler_view_main_list)
    // The list is returned only once the adapter holds exactly the expected number of rows, which
    // shows the load has finished.
    TestSupport.waitUntil("$rows categories") { list.adapter?.itemCount == rows }
    return list
}

/** J8 Home, J9 Categories and J10 Playlists against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    companion object {
        /**
         * One server serves every test in the class.
         */
        @BeforeClass @JvmStatic fun start() { TestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { TestSupport.stopServer() }
    }

    /**
     * started takes the next started intent off the queue, so each call checks the start made by
     * the click just before it, and it fails when nothing was started.
     */
    private fun HomeActivity.started() = shadowOf(this).nextStartedActivity.component!!.className

    @Test
    fun homePagerTogglesCategoriesAndPlaylistsAndIconsOpenSettingsAndStats() {
        TestSupport.registerAndStore()
        val home = startHome()
        val pager = home.findViewById<ViewPager>(R.id.view_pager)
        assertTrue(home.page<Fragment>(0) is CategoriesListFragment)
        assertTrue(home.page<Fragment>(1) is PlayListFragment)
        // The pager opens on categories, and the navigation icon toggles 0 to 1 and back to 0.
        assertEquals(0, pager.currentItem)
        home.findViewById<View>(R.id.main_navigation_image_view).performClick()
        assertEquals(1, pager.currentItem)
        home.findViewById<View>(R.id.main_navigation_image_view).performClick()
        assertEquals(0, pager.currentItem)
        home.findViewById<View>(R.id.image_view_settings).performClick()
        assertEquals(SettingsActivity::class.java.name, home.started())
        home.findViewById<View>(R.id.image_view_stats).performClick()
        assertEquals(StatsActivity::class.java.name, home.started())
    }

    @Test
    fun categoriesAreStoredOneRowPerProgramAndOpenByLock() {
        TestSupport.registerAndStore()
        val home = startHome()
        val list = home.categoriesList(4)
        // The rows are read from the DAO the fragment's view model factory holds, which is what
        // the app stored.
        val rows = home.page<CategoriesListFragment>(0).categoriesViewModelFactory.categoriesDao.getFormatedCategories()
        // Four programs give four rows with primaryId 0 to 3, one per program.
        assertEquals(listOf(0, 1, 2, 3), rows.map { it.primaryId })
        assertEquals(listOf("Breathing Basics", "Deep Relaxation", "Falling Asleep", "Clear Mind"), rows.map { it.subcategorieName })
        assertEquals(listOf(true, false, true, true), rows.map { it.shouldDisplayTitle })
        assertEquals(listOf(false, true, true, false), rows.map { it.subcategorieIsLocked })
        // Row 0 shows its category title "Calm", while row 1, whose shouldDisplayTitle is false,
        // hides it.
        assertEquals("Calm", list.row(0).findViewById<TextView>(R.id.text_view_title).text.toString())
        assertEquals(View.GONE, list.row(1).findViewById<View>(R.id.text_view_title).visibility)

        // Unlocked row 0 opens MeditationProgressActivity with the stored row itself and
        // background 1, while locked row 1 opens the subscription screen.
        list.row(0).findViewById<View>(R.id.button_item).performClick()
        val open = shadowOf(home).nextStartedActivity
        assertEquals(MeditationProgressActivity::class.java.name, open.component!!.className)
        assertEquals(rows[0], open.getParcelableExtra<CategoriesDatabaseModel>(MeditationProgressActivity.INTENT_EXTRA_CATEGORY_ITEM))
        assertEquals(1, open.getIntExtra(MeditationProgressActivity.INTENT_EXTRA_BACKGROUND, -1))
        list.row(1).findViewById<View>(R.id.button_item).performClick()
        assertEquals(SubscriptionActivity::class.java.name, home.started())
    }

    @Test
    fun pullToRefreshUnlocksEverythingForSubscribedUserAndEmptyProgramOnlyToasts() {
        val user = TestSupport.registerAndStore()
        val home = startHome()
        home.categoriesList(4)
        val dao = home.page<CategoriesListFragment>(0).categoriesViewModelFactory.categoriesDao
        val first = dao.getFormatedCategories()
        // The user subscribes; the stand-in still sends its locks, the app unlocks for subscribers.
        TestSupport.userDao().saveUser(user.copy(subscribed = true))
        // A fifth row with primaryId 4 and no items is stored to test the empty-program case.
        dao.saveCategories(listOf(first[3].copy(primaryId = 4, items = arrayListOf())))
        val swipe = home.page<CategoriesListFragment>(0).requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so reflection
        // reads it and calls onRefresh the way a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val list = home.categoriesList(5)
        // After the refresh every row is unlocked for the now subscribed user, although the server
        // still sends locks.
        assertTrue(dao.getFormatedCategories().none { it.subcategorieIsLocked })

        // Row 1, locked before, now opens the progress screen, while the empty row 4 starts
        // nothing and shows the empty-playlist toast.
        list.row(1).findViewById<View>(R.id.button_item).performClick()
        assertEquals(MeditationProgressActivity::class.java.name, home.started())
        list.row(4).findViewById<View>(R.id.button_item).performClick()
        assertNull(shadowOf(home).nextStartedActivity)
        assertEquals(home.getString(R.string.this_playlist_is_empty), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun playlistOpensTrackSheetAndTracksOpenByLock() {
        TestSupport.registerAndStore()
        val home = startHome()
        // The navigation icon moves the pager to the playlists page before its list is read.
        home.findViewById<View>(R.id.main_navigation_image_view).performClick()
        val root = home.page<PlayListFragment>(1).requireView()
        val playlists = root.findViewById<RecyclerView>(R.id.recycler_view_playlist)
        TestSupport.waitUntil("playlists") { playlists.adapter?.itemCount == 3 }
        // Tapping the first playlist fills the bottom sheet with its title and three tracks.
        playlists.row(0).performClick()
        assertEquals("Morning Energy Tracks", root.findViewById<TextView>(R.id.text_view_bottom_sheet_title).text.toString())
        val tracks = root.findViewById<RecyclerView>(R.id.bottom_sheet_recycler_view)
        assertEquals(3, tracks.adapter!!.itemCount)

        // The first track opens the player with the playlist model and track id 501, while the
        // locked second track shows its lock icon and opens subscription.
        tracks.row(0).performClick()
        val play = shadowOf(home).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        assertEquals("Morning Energy", play.getParcelableExtra<PlaylistMainModel>("selected_main_model")!!.name)
        assertEquals(501, play.getIntExtra("selected_sub_model", -1))
        assertEquals(View.VISIBLE, tracks.row(1).findViewById<View>(R.id.image_view_is_locked).visibility)
        tracks.row(1).performClick()
        assertEquals(SubscriptionActivity::class.java.name, home.started())
    }

    @Test
    fun bothListsShowAgainWhenTheirViewsAreCreatedAgain() {
        TestSupport.registerAndStore()
        val home = startHome()
        home.categoriesList(4)
        fun playlists() = home.page<PlayListFragment>(1).requireView().findViewById<RecyclerView>(R.id.recycler_view_playlist)
        TestSupport.waitUntil("playlists") { playlists().adapter?.itemCount == 3 }
        // Detaching and attaching each page with commitNow destroys and recreates its view at
        // once, so each list has to fill again from scratch.
        for (page in listOf(home.page<Fragment>(0), home.page<Fragment>(1))) {
            home.supportFragmentManager.beginTransaction().detach(page).commitNow()
            home.supportFragmentManager.beginTransaction().attach(page).commitNow()
        }
        home.categoriesList(4)
        TestSupport.waitUntil("playlists again") { playlists().adapter?.itemCount == 3 }
    }

    @Test
    fun staleTokenShowsTheServerMessageOnBothLists() {
        // A stored user with a stale token makes both lists' requests fail.
        TestSupport.storeUser(token = "stale")
        val home = startHome()
        val message = "Your session has expired, please log in again"
        // Each list shows one toast with the server's message, so the test waits for two, and the
        // categories list is left with no adapter.
        TestSupport.waitUntil("both failures") { ShadowToast.shownToastCount() == 2 }
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        assertNull(home.page<CategoriesListFragment>(0).requireView().findViewById<RecyclerView>(R.id.recycler_view_main_list).adapter)
    }
}
