/*
 * Drives the forgot-password and reset-password screens under Robolectric against a local HTTP
 * server that TestSupport starts once per class. Each test registers an account through that
 * server. It then reaches ForgotPasswordActivity by tapping through the login screen, or opens
 * ResetYourPasswordActivity directly with a VIEW intent carrying the reset link the server
 * printed. Outcomes are read back through Robolectric shadows: the title of the latest dialog, the
 * text of the latest toast, and whether the activity is finishing. Replies arrive asynchronously,
 * so the tests wait on them with TestSupport.waitUntil polling.
 */
package com.pelrono.soundenergy

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pelrono.soundenergy.ui.forgotPassword.ForgotPasswordActivity
import com.pelrono.soundenergy.ui.home.HomeActivity
import com.pelrono.soundenergy.ui.login.LoginActivity
import com.pelrono.soundenergy.ui.resetPassword.ResetYourPasswordActivity
import com.pelrono.soundenergy.ui.widgets.MeditationInputViewWithEyes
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** J6 forgot password and J7 reset password, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class PasswordJobsTest {

    companion object {
        /**
         * Started before the first test and stopped after the last, so every test in this class
         * talks to the same server.
         */
        @BeforeClass @JvmStatic fun start() { TestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { TestSupport.stopServer() }
    }

    /**
     * Polls until the newest dialog is showing and its AppCompat title view reads exactly title,
     * then returns it; the final cast assumes that matching dialog is an AlertDialog.
     */
    private fun awaitDialog(title: String): AlertDialog {
        var dialog: Dialog? = null
        TestSupport.waitUntil("dialog '$title'") {
            dialog = ShadowDialog.getLatestDialog()
            // Both checks matter: while a request is in flight, the newest dialog can be one
            // without that title.
            dialog?.isShowing == true && dialog?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == title
        }
        return dialog as AlertDialog
    }

    private fun forgotPasswordScreen(): ForgotPasswordActivity {
        // Starts at LoginActivity and taps the forgot-password link so the real navigation is
        // exercised, rather than launching the forgot screen directly.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.text_view_forgot_password)
        return follow(login, ForgotPasswordActivity::class.java)
    }

    /**
     * Types the address and taps send, as a user would; server replies come later, so callers wait
     * for a dialog or toast.
     */
    private fun send(forgot: ForgotPasswordActivity, email: String) {
        forgot.type(R.id.meditation_input_view_email_recovery, email)
        forgot.click(R.id.button_send_recovery)
    }

    /** Asks the stand-in for a reset mail the way the app does and returns the link it logs. */
    private fun resetLinkFor(email: String): String {
        // The real stream is kept so the finally block restores it even if the status assertion
        // fails; otherwise later output would go on into this buffer.
        val out = System.out
        val log = ByteArrayOutputStream()
        // Autoflush is on so whatever the server prints while handling the request is in log
        // before it is searched.
        System.setOut(PrintStream(log, true))
        try {
            assertEquals(200, TestSupport.post("auth/password/forgot", "email" to email).first)
        } finally {
            System.setOut(out)
        }
        // Takes the first run of non-whitespace characters that starts with "http"; the !! throws
        // if nothing like a link was printed.
        return Regex("http\\S+").find(log.toString())!!.value
    }

    /**
     * Opens the reset screen as a tapped link would: ACTION_VIEW with the link as data, aimed at
     * ResetYourPasswordActivity by setClass so no intent resolution is involved.
     */
    private fun resetScreen(link: String) = Robolectric.buildActivity(ResetYourPasswordActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .setClass(RuntimeEnvironment.getApplication(), ResetYourPasswordActivity::class.java)).setup().get()

    /**
     * Both fields are filled before the tap because the activity validates them when change is
     * clicked.
     */
    private fun change(reset: ResetYourPasswordActivity, password: String, retype: String) {
        reset.findViewById<MeditationInputViewWithEyes>(R.id.meditation_input_view_eyes_type_password).setTextToField(password)
        reset.findViewById<MeditationInputViewWithEyes>(R.id.meditation_input_view_eyes_retype_password).setTextToField(retype)
        reset.click(R.id.button_change)
    }

    @Test
    fun forgotPasswordFromLoginShowsCheckYourInbox() {
        assertEquals(200, TestSupport.post("auth/register", "name" to "Lea", "email" to "ana@example.com", "password" to "secret1").first)
        val forgot = forgotPasswordScreen()
        send(forgot, "ana@example.com")
        // Tapping the negative button should close the forgot screen as well as the dialog, which
        // the wait below checks.
        awaitDialog("Check your inbox. \uD83D\uDE07").getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        TestSupport.waitUntil("forgot screen to close") { forgot.isFinishing }
    }

    @Test
    fun forgotPasswordToastsInvalidAndUnknownEmail() {
        val forgot = forgotPasswordScreen()
        // An address without a domain fails the local check, so the toast appears at once and
        // needs no wait.
        send(forgot, "ana@")
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast())
        send(forgot, "nobody@example.com")
        // A well-formed but unregistered address reaches the server, which answers 404; the toast
        // text begins with that status.
        TestSupport.waitUntil("failure toast") { ShadowToast.getTextOfLatestToast().orEmpty().startsWith("HTTP 404") }
        assertTrue(ShadowDialog.getLatestDialog() !is AlertDialog) // only the progress dialog was shown
    }

    @Test
    fun resetLinkChangesPasswordAndTheNewOneLogsIn() {
        assertEquals(200, TestSupport.post("auth/register", "name" to "Lea", "email" to "ben@example.com", "password" to "secret1").first)
        val link = resetLinkFor("ben@example.com")
        val reset = resetScreen(link)
        change(reset, "newpass1", "newpass1")
        awaitDialog("Success. \uD83D\uDE07").getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        TestSupport.waitUntil("reset screen to close") { reset.isFinishing }
        val login = follow(reset, LoginActivity::class.java)
        login(login, "ben@example.com", "newpass1")
        awaitStarted(login, HomeActivity::class.java)
        // The login stored the account in the local user table.
        assertEquals("ben@example.com", TestSupport.userDao().getUser().email)

        // The used link again: the server refuses it and the screen says so.
        change(resetScreen(link), "newpass2", "newpass2")
        // A link that was already used is refused with the same 404 toast.
        TestSupport.waitUntil("failure toast") { ShadowToast.getTextOfLatestToast().orEmpty().startsWith("HTTP 404") }
    }

    /** Taps [field] at [at] of its width, as a finger on the screen would. */
    private fun tap(field: View, at: Float) {
        // Window coordinates: x is the left edge plus a fraction of the width, y is the vertical
        // middle; a field at x 10 and 200 wide tapped at 0.85 gets x 180.
        val xy = IntArray(2).also { field.getLocationInWindow(it) }
        val x = xy[0] + field.width * at
        val y = xy[1] + field.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A down then an up at the same point, dispatched from the root view, reach the field
            // the way a real tap does.
            field.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    @Test
    fun resetPasswordRulesToastAndSendNothing() {
        assertEquals(200, TestSupport.post("auth/register", "name" to "Lea", "email" to "eva@example.com", "password" to "secret1").first)
        val reset = resetScreen(resetLinkFor("eva@example.com"))
        // Only the eye, at the field's right end, shows the password.
        val field = reset.findViewById<EditText>(R.id.edit_text_with_eyes)
        // At 0.85 of the width the tap misses the eye, so the text stays masked.
        tap(field, 0.85f)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        tap(field, 0.97f)
        // A null transformation method means the password is shown as plain text.
        assertNull(field.transformationMethod)
        change(reset, "abc", "abc")
        assertEquals("Passwords must contain at least 6 characters", ShadowToast.getTextOfLatestToast())
        change(reset, "abcdef", "abcdeg")
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast())
        // No dialog at all, not even a progress one, so neither rejected change reached the
        // network.
        assertNull(ShadowDialog.getLatestDialog())
        // The server still rejects the refused password and accepts the original one, so nothing
        // was changed.
        assertEquals(401, TestSupport.post("auth/login", "email" to "eva@example.com", "password" to "abcdef").first)
        assertEquals(200, TestSupport.post("auth/login", "email" to "eva@example.com", "password" to "secret1").first)
    }
}
