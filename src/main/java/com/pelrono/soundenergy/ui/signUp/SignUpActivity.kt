/*
 * Runs the sign-up screen: a button press reads four input fields and passes them to
 * SignUpViewModel, and every result comes back through LiveData observers registered in onCreate.
 * A progress flag toggles the dialog, a message becomes a long toast, a validation resource id
 * becomes a short toast, and a true success flag opens HomeActivity.
 */
package com.pelrono.soundenergy.ui.signUp

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.ui.home.HomeActivity
import com.pelrono.soundenergy.ui.widgets.MeditationInputView
import com.pelrono.soundenergy.util.toastLong
import com.pelrono.soundenergy.util.toastShort

import javax.inject.Inject

class SignUpActivity: BaseActivity() {

    private lateinit var signUpViewModel: SignUpViewModel
    /**
     * Filled by the app component's inject call in setupViewModel, which must happen before the
     * ViewModelProviders lookup uses it.
     */
    @Inject
    lateinit var signUpModelFactory: SignUpModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        // These calls look up views, so setContentView must come first; observeData also needs
        // signUpViewModel already assigned, or the lateinit access throws.
        setupUI()
        setupListeners()
        observeData()
    }

    private fun observeData(){
        signUpViewModel.observeRequestFailure().observe(this, Observer {
            showRequestFailed(it)
        })

        signUpViewModel.observeIsRequestActive().observe(this, Observer {
            showProgress(it!!)
        })

        // Null values are skipped; a false result still clears the registration subscription but
        // does not navigate.
        signUpViewModel.observeRegisterSuccess().observe(this, Observer {
            it?.let { isSuccess ->
                registrationSuccessful(isSuccess)
            }
        })

        signUpViewModel.observeValidationErrors().observe(this, Observer {
            it?.let {validationErrorResource->
                val validationErrorString  = getString(validationErrorResource)
                toastShort(validationErrorString)
            }
        })
    }

    private fun registrationSuccessful(isSuccess: Boolean) {
        signUpViewModel.clearObservable()
        if (isSuccess)
            // Nothing navigates on failure; the failure text arrives separately through
            // observeRequestFailure.
            startActivity(Intent(this,HomeActivity::class.java))
    }

    private fun showProgress(active: Boolean) {
        when {
            active == true -> showProgressDialog()
            active == false -> hideProgressDialog()
        }
    }

    private fun showRequestFailed(requestFailure: String?) {
        toastLong(requestFailure!!)
    }

    override fun setupViewModel() {
        MeditationApp.appComponent.inject(this)
        // ViewModelProviders returns the instance already kept for this activity when one exists,
        // so the factory only runs on first creation.
        signUpViewModel =
                ViewModelProviders.of(this, signUpModelFactory).get(SignUpViewModel::class.java)
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.image_view_back_button_toolbar).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        findViewById<Button>(R.id.button_sign_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                signUpButtonClicked()
            }
        })
    }

    private fun signUpButtonClicked() {
        // Nothing is returned; the outcome reaches the screen through the observers set up in
        // observeData.
        val name = findViewById<MeditationInputView>(R.id.meditation_input_view_first_name).getTextFromField()
        val email = findViewById<MeditationInputView>(R.id.meditation_input_view_email).getTextFromField()
        val password = findViewById<MeditationInputView>(R.id.meditation_input_view_password).getTextFromField()
        val retypePassword = findViewById<MeditationInputView>(R.id.meditation_input_view_retype_password).getTextFromField()
        signUpViewModel.validateUserInputAndRegister(name,email,password,retypePassword)
    }

    private fun setupUI(){
        findViewById<TextView>(R.id.text_view_toolbar_title).text = getString(R.string.sign_up)
    }

}
