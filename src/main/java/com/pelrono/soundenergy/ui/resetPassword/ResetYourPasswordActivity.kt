/*
 * Screen where a user sets a new password for the email carried in the launching intent's data
 * URI. onCreate reads that email, then wires the buttons and LiveData observers to
 * ResetYourPasswordViewModel. The change button asks the view model to validate both fields, and a
 * true match result sends the reset request with the first field's text. Success, failure, error
 * and progress values come back as a dialog, toasts and a progress dialog. Closing and going back
 * both finish this screen and open another activity instead.
 */
package com.pelrono.soundenergy.ui.resetPassword

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.ui.login.LoginActivity
import com.pelrono.soundenergy.ui.welcome.WelcomeActivity
import com.pelrono.soundenergy.util.toastShort
import kotlinx.android.synthetic.main.activity_reset_password.*
import javax.inject.Inject

class ResetYourPasswordActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ResetYourPasswordViewModelFactory
    private lateinit var viewModel: ResetYourPasswordViewModel

    /**
     * Stays empty unless the launching intent has hierarchical data, and it is sent unchanged as
     * the email of the reset request.
     */
    private var emailFromUri: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The email is the last "="-separated part of the deep link
        if (intent.data != null && intent.data!!.isHierarchical) {
            val links = intent.dataString?.split("=")!!
            emailFromUri = links.last()
        }

        setContentView(R.layout.activity_reset_password)

        setupUI()
        setupListeners()
        observeData()
    }

    /**
     * viewModel must already be set by setupViewModel before this runs, or the lateinit access
     * throws.
     */
    private fun observeData() {

        viewModel.observePasswords().observe(this, Observer {

            // A false value, which is posted whenever validation fails, does nothing here. The
            // reason for the failure arrives separately through observePasswordError.
            if (it) {
                consumeApi(newPassword = meditation_input_view_eyes_type_password.getTextFromField())
            }

        })

        viewModel.observePasswordError().observe(this, Observer {

            toastShort(it)

        })

        viewModel.observeRequestSuccess().observe(this, Observer {

            successChangePasswordDialog()

        })

        viewModel.observeRequestFailure().observe(this, Observer {

            toastShort(it)

        })

        viewModel.observeShowProgress().observe(this, Observer {

            handleProgress(it)

        })
    }

    private fun handleProgress(shouldShowProgress: Boolean?) {

        // A null value matches neither branch and leaves the progress dialog as it is.
        when (shouldShowProgress) {
            true -> showProgressDialog()
            false -> hideProgressDialog()
        }

    }

    private fun consumeApi(newPassword: String) {

        viewModel.resetPassword(emailFromUri, newPassword)

    }

    private fun setupListeners() {

        image_view_close_reset_password.setOnClickListener { onBackPressed() }

        button_change.setOnClickListener {

            viewModel.validatePasswords(
                meditation_input_view_eyes_type_password.getTextFromField(),
                meditation_input_view_eyes_retype_password.getTextFromField()
            )

        }


    }

    private fun successChangePasswordDialog() {

        val dialog =
            AlertDialog.Builder(this, R.style.MyAlertDialog).setTitle("Success. \uD83D\uDE07")
                .setCancelable(true)
                .setNegativeButton("LOG IN") { dialog, _ ->
                    finish() /** Destroys ResetYourPasswordActivity */
                    // Opens the login screen after this activity has been finished, so the user
                    // moves on rather than stacking screens.
                    startActivity(Intent(this, LoginActivity::class.java))
                    dialog.cancel()
                }.create()

        dialog.show()

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)

    }


    private fun setupUI() {
    }

    override fun setupViewModel() {
        MeditationApp.appComponent.inject(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(ResetYourPasswordViewModel::class.java)
    }


    /**
     * Back leads to WelcomeActivity rather than the previous screen. The close icon also goes
     * through this path.
     */
    override fun onBackPressed() {
        finish()
        startActivity(Intent(this, WelcomeActivity::class.java))
    }


}
