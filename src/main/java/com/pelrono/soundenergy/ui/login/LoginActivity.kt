/*
 * Runs the login screen, offering email-and-password sign-in and Facebook sign-in and forwarding
 * both to LoginViewModel. onCreate sets up the views, then the click listeners, then the LiveData
 * observers. observeData reads loginViewModel, which only setupViewModel assigns, so that override
 * must already have run. A Facebook login starts from the button and returns through
 * onActivityResult into callbackManager, which calls onSuccess or onError. A success flag from
 * either login path leads to proceedToHomeActivity, which opens home and then asks the view model
 * to reset its flags.
 */
package com.pelrono.soundenergy.ui.login

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.data.model.FacebookRequestModel
import com.pelrono.soundenergy.data.model.login.LoginRequestModel
import com.pelrono.soundenergy.ui.forgotPassword.ForgotPasswordActivity
import com.pelrono.soundenergy.ui.home.HomeActivity
import com.pelrono.soundenergy.ui.widgets.MeditationInputView
import com.pelrono.soundenergy.util.toastShort
import javax.inject.Inject

/**
 * Implementing FacebookCallback lets the activity itself receive the outcome of the login started
 * by LoginManager.
 */
class LoginActivity : BaseActivity(), FacebookCallback<LoginResult> {

    override fun onCancel() {

    }

    private lateinit var loginViewModel: LoginViewModel
    @Inject
    lateinit var loginViewModelFactory: LoginViewModelFactory

    /**
     * Created in setupUI; onActivityResult hands results to it, so it must exist before any login
     * result comes back.
     */
    private lateinit var callbackManager: CallbackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setupUI()
        setupListeners()
        observeData()
    }

    override fun setupViewModel() {
        MeditationApp.appComponent.inject(this)
        // get viewModel
        loginViewModel = ViewModelProviders.of(this, loginViewModelFactory).get(LoginViewModel::class.java)
    }

    private fun setupUI() {
        findViewById<TextView>(R.id.text_view_toolbar_title).text = "Login"

        // The SDK is initialised before the CallbackManager is created and the callback is
        // registered.
        FacebookSdk.sdkInitialize(this)
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, this)

    }

    private fun observeData() {
        loginViewModel.observeRequestFailure().observe(this, Observer { showRequestFailed(it) })
        loginViewModel.observeShowProgress().observe(this, Observer { showProgress(it!!) })
        // Both the email and the Facebook success streams lead to the same method, which ignores
        // false values.
        loginViewModel.observeLoginSuccess().observe(this, Observer { it?.let { proceedToHomeActivity(it) } })
        loginViewModel.observeFacebookLogin().observe(this, Observer { it?.let { proceedToHomeActivity(it) } })
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.image_view_back_button_toolbar).setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.login_with_email_button).setOnClickListener {
            consumeLoginRequest()
        }

        findViewById<Button>(R.id.button_login_facebook).setOnClickListener {
            consumeLoginFacebookRequest()
        }

        findViewById<TextView>(R.id.text_view_forgot_password).setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }

    }

    private fun consumeLoginFacebookRequest() {
        val loginManager = LoginManager.getInstance()
        // Only the public_profile read permission is requested, and the answer arrives later
        // through onActivityResult.
        loginManager.logInWithReadPermissions(this, listOf("public_profile"))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding the SDK never calls onSuccess, onError or onCancel.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSuccess(result: LoginResult?) {
        val accessToken = result?.accessToken!!
        // Only a non-null access token is wrapped and sent to the backend login.
        if (accessToken.token != null) {
            val facebookRequest = FacebookRequestModel(accessToken.token)
            loginViewModel.loginUserFacebook(facebookRequest)
        }
    }

    override fun onError(error: FacebookException?) {
        toastShort(error?.message!!)
    }

    private fun consumeLoginRequest() {
        // This reads the current text of both input views unchecked; loginUser rejects empty
        // values before any request.
        val loginRequest = LoginRequestModel(findViewById<MeditationInputView>(R.id.input_view_email).getTextFromField(),
            findViewById<MeditationInputView>(R.id.input_view_password).getTextFromField(),
            "android")
        loginViewModel.loginUser(loginRequest)
    }


    private fun showRequestFailed(error: String?) {
        toastShort(error!!)
    }

    private fun showProgress(shouldShowProgress: Boolean) {
        if (shouldShowProgress) {
            showProgressDialog()
        } else if (!shouldShowProgress) {
            hideProgressDialog()
        }

    }

    /**
     * Home opens only for true, with isFromLogin set. onHomeOpened then sets both flags to false,
     * and this method ignores that value, so a screen recreated with the same view model does not
     * open home again.
     */
    private fun proceedToHomeActivity(isLoginSuccess: Boolean) {

        if (isLoginSuccess) {
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("isFromLogin", true)
            startActivity(intent)
            loginViewModel.onHomeOpened()
        }
    }
}
