/*
 * Screen where a user asks for a password-recovery email. A button click reads the email field,
 * checks it locally and passes it to ForgotPasswordViewModel. The activity then follows three
 * LiveData streams from that model: the progress flag shows or hides the progress dialog, a
 * failure text appears as a toast, and a response opens a dialog whose button closes the screen.
 * observeData depends on the lateinit view model field, which setupViewModel assigns, so that must
 * run first or the access throws.
 */
package com.pelrono.soundenergy.ui.forgotPassword

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.ui.widgets.MeditationInputView
import com.pelrono.soundenergy.util.UtilMethods
import com.pelrono.soundenergy.util.toastShort

import javax.inject.Inject

class ForgotPasswordActivity : BaseActivity() {

    private lateinit var forgotPasswordViewModel: ForgotPasswordViewModel

    @Inject
    lateinit var forgotPasswordViewModelFactory: ForgotPasswordViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        setupUI()
        setupListeners()
        observeData()
    }

    /**
     * These observers are bound to this activity's lifecycle, so they deliver only while it is
     * started and are removed when it is destroyed.
     */
    private fun observeData() {
        forgotPasswordViewModel.observeRequestFailure().observe(this, Observer { error ->
            showRequestFailed(error)
        })

        forgotPasswordViewModel.observeShowProgress().observe(this, Observer { shouldShowProgress ->
            showProgress(shouldShowProgress!!)
        })

        forgotPasswordViewModel.observeForgotPasswordResponse().observe(this, Observer { forgotPasswordResponse ->
            forgotPasswordResponse?.let{
                // The response string is not shown; any non-null value opens the same fixed
                // message.
                openDialog("Check your inbox. \uD83D\uDE07")
            }
        })
    }

    /**
     * The button finishes the activity, so acknowledging the message leaves the screen. Because
     * the dialog is cancelable, back or an outside touch closes only the dialog.
     */
    private fun openDialog(message: String) {
        val builder = AlertDialog.Builder(this, R.style.MyAlertDialog)
        builder.setTitle(message)
        builder.setCancelable(true)
            .setNegativeButton("Thanks"){
                dialog,_ -> finish()
                dialog.cancel()}
        builder.create().show()
    }

    private fun setupListeners() {
        findViewById<Button>(R.id.button_send_recovery).setOnClickListener {
            consumeSendRecovery(findViewById<MeditationInputView>(R.id.meditation_input_view_email_recovery).getTextFromField())
        }

        findViewById<ImageView>(R.id.image_view_back_button_toolbar).setOnClickListener {
            onBackPressed()
        }
    }


    /**
     * Only an address that is non-empty and passes the pattern check reaches the view model.
     * Anything else gets a toast and sends no request.
     */
    private fun consumeSendRecovery(email: String) {
        if(!TextUtils.isEmpty(email) && UtilMethods.isValidEmail(email))
            forgotPasswordViewModel.sendForgotPassword(email)
        else
            toastShort("Please enter valid email address")
    }

    private fun showRequestFailed(error: String?) {
        toastShort(error!!)
    }

    private fun showProgress(shouldShowProgress: Boolean) {
        if(shouldShowProgress){
           showProgressDialog()
        }
        else
            hideProgressDialog()
    }

    private fun setupUI() {
        findViewById<TextView>(R.id.text_view_toolbar_title).apply {
            text = "Forgot your password"
        }
    }

    /**
     * The injection must come first, because the provider lookup needs the factory. The provider
     * reuses the same view model for this activity across configuration changes.
     */
    override fun setupViewModel() {
        MeditationApp.appComponent.inject(this@ForgotPasswordActivity)
        forgotPasswordViewModel = ViewModelProviders.of(this, forgotPasswordViewModelFactory)
            .get(ForgotPasswordViewModel::class.java)
    }
}
