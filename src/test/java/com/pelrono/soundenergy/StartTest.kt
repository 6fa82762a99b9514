/*
 * Robolectric tests for app start: the splash activity finishes and hands over to the welcome
 * activity, which either stays and shows its pager or forwards to home, depending on the stored
 * user and its token. launchFromSplash builds welcome from the exact intent splash queued, so
 * every test passes through both screens.
 */
package com.pelrono.soundenergy

import android.graphics.Rect
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.pelrono.soundenergy.ui.home.HomeActivity
import com.pelrono.soundenergy.ui.splash.SplashActivity
import com.pelrono.soundenergy.ui.welcome.WelcomeActivity
import com.rd.PageIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J1 Start and J2 Welcome pager: the launcher hands over to WelcomeActivity, which decides. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun launchFromSplash(): WelcomeActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(WelcomeActivity::class.java, next).setup().get()
    }

    @Test
    fun withoutStoredUserTheWelcomePagerShows() {
        val welcome = launchFromSplash()
        assertFalse(welcome.isFinishing)
        assertEquals(5, welcome.findViewById<ViewPager>(R.id.view_pager_login).adapter!!.count)
        assertNotNull(welcome.findViewById<PageIndicatorView>(R.id.pager_indicator_view))
        // The lowest link lies whole inside the window, so the buttons above it do too.
        val link = welcome.findViewById<View>(R.id.privacy_policy_text_view)
        val rect = Rect()
        // getGlobalVisibleRect returns false when the view is wholly clipped, and the visible
        // height equals the full height only when nothing is cut off; height > 0 keeps a collapsed
        // view from passing trivially.
        assertTrue(link.getGlobalVisibleRect(rect) && rect.height() == link.height && link.height > 0)
        // No started intent means welcome did not forward anywhere.
        assertEquals(null, shadowOf(welcome).nextStartedActivity)
    }

    @Test
    fun storedUserWithTokenGoesHome() {
        TestSupport.storeUser()
        val welcome = launchFromSplash()
        assertEquals(HomeActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun storedUserWithEmptyTokenStaysOnWelcome() {
        // An empty token counts as not logged in, so welcome stays.
        TestSupport.storeUser(token = "")
        val welcome = launchFromSplash()
        assertFalse(welcome.isFinishing)
    }
}
