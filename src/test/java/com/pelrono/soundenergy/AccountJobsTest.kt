/*
 * Robolectric tests that drive the welcome, sign-up, login and terms screens through their real
 * views against a test server started once for the class. The top-level helpers type into input
 * views, click while asserting that a listener handled it, and wait for the next started activity
 * or toast, because server calls finish asynchronously. follow builds the next activity from the
 * exact intent that was sent, so a test can walk from screen to screen. Results are checked in the
 * stored user, the app's database file and direct requests to the server.
 */
package com.pelrono.soundenergy

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.text.InputType
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookCallback
import com.facebook.login.LoginResult
import com.pelrono.soundenergy.data.local.models.UserDatabaseModel
import com.pelrono.soundenergy.ui.dialog.ConfirmationDialog
import com.pelrono.soundenergy.ui.home.HomeActivity
import com.pelrono.soundenergy.ui.login.LoginActivity
import com.pelrono.soundenergy.ui.signUp.SignUpActivity
import com.pelrono.soundenergy.ui.tos.TosActivity
import com.pelrono.soundenergy.ui.welcome.WelcomeActivity
import com.pelrono.soundenergy.ui.widgets.MeditationInputView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Date

// Steps shared by the account job tests (this file and PasswordJobsTest).

internal fun Activity.type(id: Int, text: String) = findViewById<MeditationInputView>(id).setTextToField(text)

/**
 * performClick returns false when no click listener is set, so a button that is not wired fails
 * here and not in a later wait.
 */
internal fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

/** Waits for [from] to start [cls] and returns the intent it used. */
internal fun awaitStarted(from: Activity, cls: Class<out Activity>): Intent {
    var next: Intent? = null
    // nextStartedActivity takes an intent off the shadow's queue, so the loop keeps polling until
    // one appears and then holds on to it.
    TestSupport.waitUntil("${cls.simpleName} to start") { next = shadowOf(from).nextStartedActivity; next != null }
    // If another activity was started first, the class name differs and the test fails here.
    assertEquals(cls.name, next!!.component!!.className)
    return next!!
}

/**
 * The target is built from the intent that was actually sent, so extras from the previous screen
 * reach it before setup runs its lifecycle.
 */
internal fun <T : Activity> follow(from: Activity, cls: Class<T>): T =
    Robolectric.buildActivity(cls, awaitStarted(from, cls)).setup().get()

/**
 * Only the latest toast is compared, so an earlier toast with the same text does not satisfy a
 * later wait.
 */
internal fun awaitToast(text: String) =
    TestSupport.waitUntil("toast '$text'") { ShadowToast.getTextOfLatestToast() == text }

/**
 * Login fills email and password, then presses the email login button.
 */
internal fun login(login: LoginActivity, email: String, password: String) {
    login.type(R.id.input_view_email, email)
    login.type(R.id.input_view_password, password)
    login.click(R.id.login_with_email_button)
}

/** J2-J5: welcome links, sign up, email login and Facebook login against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    companion object {
        /**
         * One server serves every test in the class, so each test uses its own email addresses to
         * avoid clashing with accounts that other tests register.
         */
        @BeforeClass @JvmStatic fun start() { TestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { TestSupport.stopServer() }
    }

    private fun welcome() = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

    /** Every row of the app's user table (the DAO only reads the first). */
    private fun storedUserIds(): List<Int> {
        // The app's database file is read directly and read-only, so all rows are seen and the
        // app's own connection is not disturbed.
        val path = RuntimeEnvironment.getApplication().getDatabasePath("meditation.db").path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT id FROM userData", null).use { c ->
                return List(c.count) { c.moveToNext(); c.getInt(0) }
            }
        }
    }

    /**
     * The four fields are filled in form order, then sign-up is pressed.
     */
    private fun signUp(activity: SignUpActivity, name: String, email: String, password: String, retype: String) {
        activity.type(R.id.meditation_input_view_first_name, name)
        activity.type(R.id.meditation_input_view_email, email)
        activity.type(R.id.meditation_input_view_password, password)
        activity.type(R.id.meditation_input_view_retype_password, retype)
        activity.click(R.id.button_sign_up)
    }

    @Test
    fun termsAndPrivacyLinksOpenTheirPageInTosActivity() {
        val welcome = welcome()
        welcome.click(R.id.privacy_policy_text_view)
        // The privacy link is checked only through its intent, whose tosUrl extra carries the page
        // address.
        val privacy = shadowOf(welcome).nextStartedActivity
        assertEquals(TosActivity::class.java.name, privacy.component!!.className)
        assertEquals("https://calmtone.example/privacy", privacy.getStringExtra("tosUrl"))

        welcome.click(R.id.terms_of_service_text_view)
        // The terms link is followed into a real TosActivity to check the loaded address, the
        // title and that the back icon finishes it.
        val tos = follow(welcome, TosActivity::class.java)
        assertEquals("https://calmtone.example/terms", shadowOf(tos.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("CalmTone | Terms of Service", tos.findViewById<TextView>(R.id.tosTitleTextView).text.toString())
        tos.click(R.id.backImageView)
        assertTrue(tos.isFinishing)
    }

    @Test
    fun signUpFromWelcomeRegistersStoresUserAndOpensHome() {
        val welcome = welcome()
        welcome.click(R.id.button_sign_up_with_email)
        val signUp = follow(welcome, SignUpActivity::class.java)
        signUp(signUp, "Mia", "mia@example.com", "secret1", "secret1")
        // Home is awaited first, because the user is stored as part of the successful sign-up.
        awaitStarted(signUp, HomeActivity::class.java)
        val user = TestSupport.userDao().getUser()
        assertEquals("mia@example.com", user.email)
        assertEquals("Mia", user.name)
        assertTrue(user.token.isNotEmpty())
        // A 200 from refresh and from login with the same password shows the server registered the
        // account and issued the stored token.
        assertEquals(200, TestSupport.post("auth/refreshToken", "token" to user.token).first) // the server knows the token
        assertEquals(200, TestSupport.post("auth/login", "email" to "mia@example.com", "password" to "secret1").first)
    }

    @Test
    fun signUpRulesToastInOrderAndTakenEmailToastsServerMessage() {
        val a = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        // Each case fills just enough to pass the earlier rules, so the list's order is the order
        // of the checks; for example "abcde" is five characters and meets the six-character rule
        // before the empty retype field is looked at.
        val cases = listOf(
            listOf("", "", "", "") to R.string.please_insert_first_name,
            listOf("Mia", "", "", "") to R.string.please_enter_email,
            listOf("Mia", "mia@", "secret1", "secret1") to R.string.please_enter_correct_email,
            listOf("Mia", "mia@example.com", "", "") to R.string.please_enter_password,
            listOf("Mia", "mia@example.com", "abcde", "abcde") to R.string.password_must_contain_6_chars,
            listOf("Mia", "mia@example.com", "abcdef", "") to R.string.please_retype_password,
            listOf("Mia", "mia@example.com", "abcdef", "abcdeg") to R.string.passwords_do_not_match,
        )
        for ((fields, message) in cases) {
            signUp(a, fields[0], fields[1], fields[2], fields[3])
            // The failing case's fields serve as the assertion message, which shows which rule
            // broke.
            assertEquals(fields.toString(), a.getString(message), ShadowToast.getTextOfLatestToast())
        }
        // The email is registered on the server first, so the app's own request for it is refused
        // with the server's message.
        assertEquals(200, TestSupport.post("auth/register", "name" to "Lea", "email" to "taken@example.com", "password" to "secret1").first)
        signUp(a, "Mia", "taken@example.com", "secret1", "secret1")
        awaitToast("An account with this email already exists")
        // A refused sign-up starts no activity.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun emailLoginFromWelcomeKeepsOnlyTheNewUserAndHomeShowsHeadphonesDialog() {
        assertEquals(200, TestSupport.post("auth/register", "name" to "Lea", "email" to "lea@example.com", "password" to "secret1").first)
        // An older user with id 0 is stored first, so the test can show login replaces that row
        // and does not add beside it.
        TestSupport.userDao().saveUser(UserDatabaseModel("", 0, "Old", "old@example.com", 1, "email", "", false, "01/01/2026", ""))
        val welcome = welcome()
        welcome.click(R.id.text_view_login)
        // The controller is kept so the login screen can be recreated later in the test.
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java, awaitStarted(welcome, LoginActivity::class.java)).setup()
        val login = loginScreen.get()
        val email = login.findViewById<MeditationInputView>(R.id.input_view_email).findViewById<EditText>(R.id.edit_text)
        // The email field's input type must combine plain text with the email-address variation.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.inputType)
        login(login, "lea@example.com", "secret1")
        val homeIntent = awaitStarted(login, HomeActivity::class.java)
        // Back on the login screen after it was recreated (say, turned): it stays there.
        loginScreen.recreate()
        idleFor(300)
        assertNull(shadowOf(loginScreen.get()).nextStartedActivity)
        val user = TestSupport.userDao().getUser()
        assertEquals("lea@example.com", user.email)
        // Exactly one row remains, holding the new user's id; the old id 0 row is gone.
        assertEquals(listOf(user.id), storedUserIds())

        // Home is built from the intent login sent and must show a single ConfirmationDialog whose
        // text is the earphones warning.
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().get()
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<ConfirmationDialog>().single()
        assertEquals(home.getString(R.string.earphones_warning),
            dialog.requireView().findViewById<TextView>(R.id.dialog_text_view_message).text.toString())
    }

    @Test
    fun loginToastsEmptyFieldsAndServerMessageForWrongPassword() {
        assertEquals(200, TestSupport.post("auth/register", "name" to "Lea", "email" to "kim@example.com", "password" to "secret1").first)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login(login, "kim@example.com", "")
        // The empty-field toast is checked at once because it needs no server call, while the
        // wrong-password message is awaited.
        assertEquals("Please input all fields", ShadowToast.getTextOfLatestToast())
        login(login, "kim@example.com", "wrong-password")
        awaitToast("Wrong email or password")
        assertNull(shadowOf(login).nextStartedActivity)
    }

    /** Facebook's part: the SDK's login activity is asked for, and the callback gets a token. */
    @Suppress("UNCHECKED_CAST")
    private fun facebookLogin(from: Activity, button: Int, token: String) {
        from.click(button)
        // Clicking asks for the Facebook SDK activity; a non-negative request code shows it was
        // started for a result.
        assertEquals(FacebookActivity::class.java.name, shadowOf(from).nextStartedActivity.component!!.className)
        assertTrue(shadowOf(from).nextStartedActivityForResult.requestCode >= 0)
        // The access token never expires (its expiry is the largest Date) and carries the app's
        // Facebook id, so the app's callback treats it as a valid login.
        val access = AccessToken(token, from.getString(R.string.facebook_app_id), "fb-$token", listOf("public_profile"),
            emptyList(), emptyList(), AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(Long.MAX_VALUE), Date(), Date())
        (from as FacebookCallback<LoginResult>).onSuccess(LoginResult(access, setOf("public_profile"), emptySet()))
        // Home must be started with isFromLogin set, and the stored user must be marked as a
        // facebook login whose token the server accepts.
        assertTrue(awaitStarted(from, HomeActivity::class.java).getBooleanExtra("isFromLogin", false))
        val user = TestSupport.userDao().getUser()
        assertEquals("facebook", user.login_type)
        assertEquals(200, TestSupport.post("auth/refreshToken", "token" to user.token).first)
    }

    @Test
    fun facebookLoginFromWelcomeAndFromLoginStoresUserAndOpensHome() {
        // A login with a different Facebook token from the login screen must replace the stored
        // user with another id.
        facebookLogin(welcome(), R.id.button_sign_up_with_facebook, "welcome-token")
        val first = TestSupport.userDao().getUser().id
        facebookLogin(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), R.id.button_login_facebook, "login-token")
        assertTrue(first != TestSupport.userDao().getUser().id)
    }
}
