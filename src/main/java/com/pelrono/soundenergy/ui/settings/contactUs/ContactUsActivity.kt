/*
 * Lets the user write a subject and message, sends them through ContactUsViewModel, and closes the
 * screen once the send succeeds. setupViewModel injects the factory and creates the view model.
 * onCreate inflates the layout, subscribes to the view model's three LiveData outputs and wires
 * the send and back buttons. Every way out of the screen goes through onBackPressed, which may ask
 * before throwing typed text away.
 */
package com.pelrono.soundenergy.ui.settings.contactUs

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.util.toastShort

import kotlinx.android.synthetic.main.activity_contact_us.*

import javax.inject.Inject

class ContactUsActivity : BaseActivity() {

    private lateinit var viewModel : ContactUsViewModel
    @Inject
    lateinit var viewModelFactory: ContactUsViewModelFactory
    /**
     * While true, onBackPressed may show the discard dialog; the only change ever made to it sets
     * it to false.
     */
    private var shouldPromptDiscard = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.pelrono.soundenergy.R.layout.activity_contact_us)
        // Reads viewModel, so setupViewModel must already have assigned it; otherwise the lateinit
        // access throws.
        initObservers()
        setupListeners()
    }

    private fun setupListeners() {
        text_view_send.setOnClickListener {
            val subject = edit_text_subject.text.toString()
            // The field named edit_text_email holds the message body, which is passed as the
            // second argument.
            val message = edit_text_email.text.toString()
            consumeSendContact(subject, message)
        }
        image_view_toolbar_back_button.setOnClickListener {
            onBackPressed()
        }
    }

    private fun consumeSendContact(subject: String, message: String) {
        viewModel.sendContactRequest(subject,message)
    }

    private fun initObservers() {
        observeContactUsResult()
    }

    private fun observeContactUsResult() {
        viewModel.contactFailedMessage.observe(this, Observer {
            toastShort(it)
        })
        // The view model sets successMessage just before this flag, so the success toast fires
        // before the screen closes.
        viewModel.contactSuccessfullySent.observe(this, Observer {
            if (it) {
                /* Skip the discard prompt once the message has been sent */
                shouldPromptDiscard = false
                onBackPressed()
            }
        })
        viewModel.successMessage.observe(this, Observer{
            toastShort(it)
        })
    }

    override fun setupViewModel() {
        MeditationApp.appComponent.inject(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ContactUsViewModel::class.java)
    }

    override fun onBackPressed() {
        if (shouldPromptDiscard) {
            // Asks only when both fields have text; if either is empty the screen closes at once,
            // e.g. a filled subject with a blank message is dropped without a prompt.
            if (!TextUtils.isEmpty(edit_text_email.text) && !TextUtils.isEmpty(edit_text_subject.text)) {
                showDiscardDialog()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    private fun showDiscardDialog() {
        val builder = AlertDialog.Builder(this, R.style.MyAlertDialog)
        builder.setTitle(title)
        builder.setMessage("Keep writing?")
            .setCancelable(true)
            .setPositiveButton("DISCARD") { dialog, id ->
                finish()
            }
            .setNegativeButton("KEEP WRITING") { dialog, id -> dialog.cancel() }
        val alert = builder.create()
        alert.show()
        // AlertDialog creates its buttons only when shown, so the colour has to be applied after
        // show().
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)
    }

}
