/*
 * Robolectric tests for the subscription and change-subscription screens, with the test server
 * started once for the class and MeditationApp.subscribed reset before each test, since the
 * purchase path sets that shared flag. A card counts as selected when its background shares a
 * constant state with the thick border drawable, and the slide pager is checked by paging to its
 * last slide. Purchases are fed straight into onPurchasesUpdated as a Purchase built from JSON,
 * because tapping the buy button alone changes nothing. A success sets RESULT_OK and stores the
 * subscription both on the local user and on the server.
 */
package com.pelrono.soundenergy

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.pelrono.soundenergy.data.local.models.UserDatabaseModel
import com.pelrono.soundenergy.data.model.GoogleSubscriptionModel
import com.pelrono.soundenergy.ui.settings.SettingsActivity
import com.pelrono.soundenergy.ui.stats.ChangeSubscriptionActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.rd.PageIndicatorView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J18 Subscription and J19 Change subscription. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionJobsTest {

    companion object {
        @BeforeClass @JvmStatic fun start() { TestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { TestSupport.stopServer() }
    }

    @Before
    fun notSubscribed() { MeditationApp.subscribed = false }

    private fun Activity.card(id: Int) = findViewById<View>(id)

    /**
     * Drawables loaded from one resource share a ConstantState, so equal states mean the card's
     * background came from that resource; a card without a background gives null and so false.
     */
    private fun Activity.hasBorder(id: Int, drawable: Int) =
        card(id).background?.constantState == ContextCompat.getDrawable(this, drawable)!!.constantState

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A completed Play purchase, which only a test can produce. */
    private fun purchase(productId: String) = mutableListOf(Purchase(Gson().toJson(
        GoogleSubscriptionModel("GPA.1", "com.pelrono.soundenergy", productId, 1L, 0, "purchase-$productId", true))))

    private fun open(): SubscriptionActivity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()

    /**
     * Paging to slide 4 and idling lets the adapter create that fragment, which is then found by
     * the android:switcher:<pager id>:<position> tag that FragmentPagerAdapter uses.
     */
    private fun assertPager(activity: Activity) {
        val pager = activity.findViewById<ViewPager>(R.id.view_pager_subscription)
        assertEquals(5, pager.adapter!!.count)
        pager.currentItem = 4
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails for an activity that is not a FragmentActivity, which both screens must
        // be.
        val slide = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:4")
        assertEquals("Perfect for a\nbusy schedule",
            slide!!.requireView().findViewById<TextView>(R.id.text_view_subscription_slide).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<PageIndicatorView>(R.id.pager_indicator_view_subscription).visibility)
    }

    @Test
    fun nonSubscriberFromSettingsBuysOnlyThroughATestPurchase() {
        val user = TestSupport.registerAndStore("sub@example.com")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.button_subscription).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup()
        val sub = controller.get()
        assertPager(sub)
        // For a user without a subscription the middle card is preselected and shows the annual
        // info text.
        assertTrue(sub.hasBorder(R.id.card_view_middle, R.drawable.thick_border))
        assertTrue(sub.hasBorder(R.id.card_view_left, R.drawable.no_border))
        assertEquals(sub.getString(R.string.sub_info_annual), sub.text(R.id.sub_info_text_view))

        // The billing stand-in answers unpaid: nothing changes.
        sub.findViewById<Button>(R.id.button_start_your_free_trial).performClick()
        // Nothing should happen, so queued and network work get 0.5 s before the checks that the
        // user, the result and the global flag are unchanged.
        idleFor(500)
        assertFalse(TestSupport.userDao().getUser().subscribed)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sub).resultCode)
        assertFalse(MeditationApp.subscribed)

        // The purchase reaches the activity directly as the billing callback; the server update
        // follows asynchronously, so the test waits for RESULT_OK.
        sub.onPurchasesUpdated(0, purchase("annual_sub"))
        TestSupport.waitUntil("RESULT_OK") { shadowOf(sub).resultCode == Activity.RESULT_OK }
        val stored = TestSupport.userDao().getUser()
        assertTrue(stored.subscribed)
        assertEquals("annual_sub", stored.subscription_id)
        assertTrue(MeditationApp.subscribed)
        // Logging in again with the registration password reads the account back from the server;
        // data is an array whose first element is the user.
        val onServer = TestSupport.post("auth/login", "email" to user.email!!, "password" to "secret1").second.getAsJsonArray("data")[0].asJsonObject
        assertEquals("annual_sub", onServer["subscription_id"].asString)
    }

    @Test
    fun lifetimePurchaseGoesThroughAndUnknownAccountIsNotSubscribed() {
        TestSupport.registerAndStore("life@example.com")
        val sub = open()
        sub.onPurchasesUpdated(0, purchase("lifetime_subb"))
        TestSupport.waitUntil("RESULT_OK") { shadowOf(sub).resultCode == Activity.RESULT_OK }
        assertEquals("lifetime_subb", TestSupport.userDao().getUser().subscription_id)

        // An account the server does not know: the subscribe request is refused.
        MeditationApp.subscribed = false
        // The flag is reset by hand because the purchase earlier in this test set it and @Before
        // runs only once per test; the old user is deleted so the next read returns the new one.
        TestSupport.userDao().deleteUser()
        TestSupport.userDao().saveUser(UserDatabaseModel("t", 9999, "Bo", "bo@example.com", 1, "email", "", false, "01/01/2026", ""))
        val refused = open()
        refused.onPurchasesUpdated(0, purchase("monthly_sub"))
        idleFor(1500)
        // The refusal gives no event to wait on, so after idling the result, the stored flag and
        // the global flag must all still be unset.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).resultCode)
        assertFalse(TestSupport.userDao().getUser().subscribed)
        assertFalse(MeditationApp.subscribed)
    }

    @Test
    fun cardRulesForMonthlyAndLifetimeHolders() {
        // The returned user is turned into a monthly subscriber and saved back before the screen
        // opens.
        TestSupport.userDao().saveUser(TestSupport.registerAndStore("m@example.com").apply { subscribed = true; subscription_id = "monthly_sub" })
        val monthly = open()
        assertEquals(View.GONE, monthly.card(R.id.card_view_left).visibility)
        assertEquals(monthly.getString(R.string.sub_info_monthly), monthly.text(R.id.sub_info_text_view))
        // The left card is hidden for a monthly holder, yet a click on it still answers with a
        // toast.
        monthly.card(R.id.card_view_left).performClick()
        assertEquals("You already have this subscription model", ShadowToast.getTextOfLatestToast())
        monthly.card(R.id.card_view_right).performClick()
        // Picking the right card moves the thick border off the middle card and switches the info
        // and button texts to the lifetime and continue strings.
        assertTrue(monthly.hasBorder(R.id.card_view_right, R.drawable.thick_border))
        assertTrue(monthly.hasBorder(R.id.card_view_middle, R.drawable.no_border))
        assertEquals(monthly.getString(R.string.sub_info_lifetime), monthly.text(R.id.sub_info_text_view))
        assertEquals(monthly.getString(R.string.continue_sub), monthly.text(R.id.button_start_your_free_trial))

        TestSupport.userDao().saveUser(TestSupport.userDao().getUser().apply { subscription_id = "lifetime_subb" })
        val lifetime = open()
        // For a lifetime holder the left card answers with its own toast and does not take the
        // border.
        lifetime.card(R.id.card_view_left).performClick()
        assertEquals("You already have lifetime subscription", ShadowToast.getTextOfLatestToast())
        assertFalse(lifetime.hasBorder(R.id.card_view_left, R.drawable.thick_border))
    }

    @Test
    fun changeSubscriptionHidesMiddleCardAndHighlightsTheTappedOne() {
        // This screen hides the middle card, and each tap moves the thick border to the tapped
        // card while clearing the other.
        val change = Robolectric.buildActivity(ChangeSubscriptionActivity::class.java).setup().get()
        assertPager(change)
        assertEquals(View.GONE, change.card(R.id.card_view_middle).visibility)
        change.card(R.id.card_view_left).performClick()
        assertTrue(change.hasBorder(R.id.card_view_left, R.drawable.thick_border))
        assertTrue(change.hasBorder(R.id.card_view_right, R.drawable.no_border))
        change.card(R.id.card_view_right).performClick()
        assertTrue(change.hasBorder(R.id.card_view_right, R.drawable.thick_border))
        assertTrue(change.hasBorder(R.id.card_view_left, R.drawable.no_border))
    }
}
