/*
 * Robolectric tests that drive the settings screen and the contact form against the test API
 * server, which the companion starts once for the whole class and stops after it. Each test builds
 * activities through Robolectric, clicks views by id, and reads the intents the activity queued
 * through shadowOf(...).nextStartedActivity. That call removes one intent per call, so every click
 * that starts a screen is matched by exactly one next() before the following one. Dialog answers
 * go through press, which clicks an AlertDialog button and then drains the main looper so the
 * posted handler has run before the asserts. Users are stored through TestSupport before an
 * activity is built, and the second test builds a fresh settings screen after changing the stored
 * user rather than reusing the open one.
 */
package com.pelrono.soundenergy

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelrono.soundenergy.data.local.models.SongDatabaseModel
import com.pelrono.soundenergy.server.ApiServer
import com.pelrono.soundenergy.ui.home.HomeActivity
import com.pelrono.soundenergy.ui.settings.SettingsActivity
import com.pelrono.soundenergy.ui.settings.contactUs.ContactUsActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.pelrono.soundenergy.ui.tos.TosActivity
import com.pelrono.soundenergy.ui.welcome.WelcomeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J20 Settings and J21 Contact us. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    /**
     * The server is shared by every test in the class, and contactMessages reads its recorded
     * messages, so tests compare counts or take the last entry rather than assume an empty list.
     */
    companion object {
        lateinit var server: ApiServer
        @BeforeClass @JvmStatic fun start() { server = TestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { TestSupport.stopServer() }
    }

    private fun SettingsActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * BottomSheetBehavior.from throws if the container's layout params do not carry a
     * BottomSheetBehavior, so this also checks that the container is set up as a bottom sheet.
     */
    private fun SettingsActivity.sheet() = BottomSheetBehavior.from(findViewById<View>(R.id.settings_bottom_sheet_container))

    private fun SettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The return type is declared non-null, so when nothing was started the platform value fails
     * its null check at once; the final check that nothing more was started therefore calls
     * nextStartedActivity directly.
     */
    private fun SettingsActivity.next(): Intent = shadowOf(this).nextStartedActivity

    /**
     * setup() runs create, start, post-create, resume and visible, so views are laid out and their
     * listeners set before a test clicks them.
     */
    private fun openSettings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * Takes the dialog shown most recently, so it must be called right after the click that opens
     * the dialog; it throws ClassCastException if that dialog is not an androidx AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Dialog buttons post their click to the main looper. */
    private fun press(which: Int) {
        dialog().getButton(which).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Runs main-looper tasks due within one simulated second, so the bottom sheet has reached its
     * new state before that state is read.
     */
    private fun idleUi() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

    /**
     * One long journey whose steps build on each other: the user registered here drives the
     * account line, and logout deletes that user, so logout has to stay the last step.
     */
    @Test
    fun settingsFromHomeShowAccountOpenSheetsClearCacheLinksAndLogOut() {
        // Only a browser is installed; starting an intent nothing handles fails as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // The component name is arbitrary; what counts is the filter below, which needs
        // CATEGORY_DEFAULT because startActivity resolves implicit intents only against activities
        // that declare that category.
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
            })
        }
        TestSupport.registerAndStore("set@example.com")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.image_view_settings).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        // The settings screen is built from the very intent home queued, so any extras home adds
        // reach it as they would on a device.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()

        assertEquals("Logged in as set@example.com", settings.text(R.id.text_view_logged_as))
        assertEquals("Version 1.1.6", settings.text(R.id.text_view_version))
        // This text is for a user without a subscription, and the second test contrasts it with a
        // subscribed one.
        assertEquals("Unlock Pro Version", settings.text(R.id.text_view_subscription_text))
        settings.click(R.id.button_subscription)
        assertEquals(SubscriptionActivity::class.java.name, settings.next().component!!.className)

        // Each button must open the sheet with exactly one child in the container, and a second
        // tap on the same button collapses it; on the second button the count of 1 shows the
        // content was replaced, not added.
        val container = settings.findViewById<android.view.ViewGroup>(R.id.settings_bottom_sheet_container)
        for (button in listOf(R.id.button_about_us, R.id.button_warning)) {
            settings.click(button)
            idleUi()
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, settings.sheet().state)
            assertEquals(1, container.childCount)
            settings.click(button)
            idleUi()
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, settings.sheet().state)
        }

        // Clear cache: song rows and downloaded files go after the dialog's Delete.
        settings.songsDao.saveSongToDatabase(SongDatabaseModel(111, "file:///111.wav"))
        // The file name matches the song row saved just above, so a single Delete must remove both
        // the row and this file from filesDir.
        val song = File(settings.filesDir, "111.wav").apply { writeText("tone") }
        settings.click(R.id.button_clear_cache)
        // Opening the dialog alone must delete nothing.
        assertTrue(song.exists())
        press(DialogInterface.BUTTON_POSITIVE)
        assertNull(settings.songsDao.getSongFromDataBase(111))
        assertFalse(song.exists())
        assertEquals("Cache successfully deleted", ShadowToast.getTextOfLatestToast())

        settings.click(R.id.button_tos)
        // Terms and privacy differ only in the "tosUrl" extra; here only the extra is checked,
        // while the privacy intent below also checks that TosActivity is the target.
        assertEquals("https://tonewave.example/terms", settings.next().getStringExtra("tosUrl"))
        settings.click(R.id.button_privacy_policy)
        settings.next().let {
            assertEquals(TosActivity::class.java.name, it.component!!.className)
            assertEquals("https://tonewave.example/privacy", it.getStringExtra("tosUrl"))
        }

        // No store, Instagram, Facebook or Twitter app: each falls back to its web page.
        settings.click(R.id.button_rate_app)
        // With only the browser filter installed, the rate button ends on the store's web page
        // over http.
        assertEquals("http://play.google.com/store/apps/details?id=com.pelrono.soundenergy", settings.next().dataString)
        settings.click(R.id.button_follow_on_instagram)
        // A null package means the intent is not pinned to one app, so the browser filter can take
        // it.
        settings.next().let { assertEquals("http://instagram.com/samplestudio/", it.dataString); assertNull(it.`package`) }
        settings.click(R.id.button_like_on_facebook)
        assertEquals("https://www.facebook.com/SampleStudio-100000000000000", settings.next().dataString)
        settings.click(R.id.button_follow_on_twitter)
        settings.next().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://twitter.com/samplestudio?lang=en", it.dataString)
            // The bitwise and isolates FLAG_ACTIVITY_NEW_TASK, so any other flags on the intent do
            // not affect this check.
            assertEquals(0, it.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Every intent started so far has been taken by next(), so null here proves that no click
        // started an extra activity.
        assertNull(shadowOf(settings).nextStartedActivity)

        settings.click(R.id.button_logout)
        press(DialogInterface.BUTTON_POSITIVE)
        // The stored user must be gone before the welcome intent is checked.
        assertNull(TestSupport.userDao().getUser() as Any?)
        settings.next().let {
            assertEquals(WelcomeActivity::class.java.name, it.component!!.className)
            // No screen that reads the deleted user stays behind the welcome screen.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        // Settings finishes itself as well, so it does not stay behind the welcome screen.
        assertTrue(settings.isFinishing)
    }

    @Test
    fun facebookAccountSubscriptionInfoAndCancelledDialogs() {
        TestSupport.storeUser(subscribed = true)
        // With the email blank the account line is expected in its social-login wording, and
        // subscription_id decides the payment model shown below.
        TestSupport.userDao().saveUser(TestSupport.userDao().getUser().apply { email = ""; subscription_id = "monthly_sub" })
        val settings = openSettings()
        assertEquals("Logged in via Facebook as Ana", settings.text(R.id.text_view_logged_as))
        assertEquals("My subscription info", settings.text(R.id.text_view_subscription_text))

        settings.click(R.id.button_subscription)
        // The payment model is read from this same activity right after the click, so the
        // subscription info opens in place.
        assertEquals("MONTHLY", settings.text(R.id.text_view_payment_model))
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.change_sub_linear_layout).visibility)
        settings.click(R.id.text_view_click_here)
        assertEquals(SubscriptionActivity::class.java.name, settings.next().component!!.className)

        TestSupport.userDao().saveUser(TestSupport.userDao().getUser().apply { subscription_id = "lifetime_subb" })
        // A new settings screen is built so that it reads the changed subscription id.
        val lifetime = openSettings()
        lifetime.click(R.id.button_subscription)
        assertEquals("LIFETIME", lifetime.text(R.id.text_view_payment_model))
        // Lifetime holders get no change-subscription row, unlike the monthly case above.
        assertEquals(View.GONE, lifetime.findViewById<View>(R.id.change_sub_linear_layout).visibility)

        val song = File(lifetime.filesDir, "222.wav").apply { writeText("tone") }
        lifetime.click(R.id.button_clear_cache)
        // Cancel on both dialogs must leave the file and the user untouched and keep the screen
        // open.
        press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(song.exists())
        lifetime.click(R.id.button_logout)
        press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Ana", TestSupport.userDao().getUser().name)
        assertFalse(lifetime.isFinishing)
    }

    private fun ContactUsActivity.fill(subject: String, message: String) {
        findViewById<EditText>(R.id.edit_text_subject).setText(subject)
        // The message goes into edit_text_email, which the send path posts as the message body, as
        // the triple recorded in the contact test shows.
        findViewById<EditText>(R.id.edit_text_email).setText(message)
    }

    /**
     * Reads the server's private contactMessages field by reflection. The cast checks only that it
     * is a List; element types are unchecked and fail only when an element is used, where the
     * contact test expects each array to be user id, subject and message.
     */
    @Suppress("UNCHECKED_CAST")
    private fun contactMessages() =
        server.javaClass.getDeclaredField("contactMessages").apply { isAccessible = true }.get(server) as List<Array<String>>

    @Test
    fun contactUsFromSettingsSendsSubjectAndMessage() {
        // The id comes from registration, so the expected recorded entry can include it.
        val user = TestSupport.registerAndStore("contact@example.com")
        val settings = openSettings()
        settings.click(R.id.button_contact_us)
        val intent = settings.next()
        assertEquals(ContactUsActivity::class.java.name, intent.component!!.className)
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java, intent).setup().get()
        contact.fill("Audio", "The rain track skips")

        contact.findViewById<View>(R.id.text_view_send).performClick()
        // Sending completes asynchronously, and the form finishing is the success signal, so the
        // test waits for it before checking the toast and the server record.
        TestSupport.waitUntil("contact sent") { contact.isFinishing }
        assertEquals("Thank you for contacting us, we will get back to you soon", ShadowToast.getTextOfLatestToast())
        // last() takes the newest entry, because earlier tests in the class may have recorded
        // messages too.
        assertEquals(listOf(user.id.toString(), "Audio", "The rain track skips"), contactMessages().last().toList())
    }

    @Test
    fun contactUsRefusedTokenAndDiscardPrompt() {
        // The token is changed only after registration, so the server knows the account but
        // refuses its token.
        TestSupport.registerAndStore("contact2@example.com") { token = "expired" }
        // The count is taken before sending because the shared server may already hold messages
        // from other tests.
        val sent = contactMessages().size
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        contact.fill("Audio", "Hello")
        contact.findViewById<View>(R.id.text_view_send).performClick()
        TestSupport.waitUntil("refusal toast") { ShadowToast.getTextOfLatestToast() == "Your session has expired, please log in again" }
        assertFalse(contact.isFinishing)
        // A refusal keeps the form open and records nothing new.
        assertEquals(sent, contactMessages().size)

        contact.onBackPressed()
        assertEquals("Keep writing?", dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // With text in the form, back asks first: the negative answer keeps the form open, and
        // only the positive one finishes it.
        press(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(contact.isFinishing)
        contact.onBackPressed()
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(contact.isFinishing)

        val empty = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        empty.fill("Audio", "")
        empty.onBackPressed()
        // A filled subject alone does not bring up the prompt; with an empty message, back
        // finishes at once.
        assertTrue(empty.isFinishing)
    }
}
