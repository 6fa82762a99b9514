/*
 * Runs the welcome screen, which sends the user to email sign-up, email login or Facebook login,
 * and skips straight to the home screen when a token is already stored. onCreate sets up the
 * layout, click listeners and LiveData observers, then initialises the Facebook SDK and registers
 * this activity as the login callback on a CallbackManager. Facebook's result comes back through
 * onActivityResult, which passes it to the CallbackManager so that onSuccess, onCancel or onError
 * runs. A token from onSuccess goes to LoginViewModel, and the view model's Facebook-login
 * LiveData then calls proceedToHomeActivity.
 */
package com.pelrono.soundenergy.ui.welcome

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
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
import com.pelrono.soundenergy.ui.home.HomeActivity
import com.pelrono.soundenergy.ui.login.LoginActivity
import com.pelrono.soundenergy.ui.login.LoginViewModel
import com.pelrono.soundenergy.ui.login.LoginViewModelFactory
import com.pelrono.soundenergy.ui.signUp.SignUpActivity
import com.pelrono.soundenergy.ui.tos.TosActivity
import com.pelrono.soundenergy.util.toastShort
import com.rd.PageIndicatorView
import javax.inject.Inject

class WelcomeActivity : BaseActivity(), FacebookCallback<LoginResult> {

    /**
     * Assigned only in setupViewModel; observeData, the token check and onSuccess all read it
     * later, so it must be set by then.
     */
    private lateinit var loginViewModel: LoginViewModel

    @Inject
    lateinit var loginViewModelFactory: LoginViewModelFactory

    private lateinit var pagerAdapter: LoginPagerAdapter

    /**
     * Created in onCreate and given every activity result, so the Facebook SDK can route the login
     * outcome back to this activity's callback methods.
     */
    private lateinit var callbackManager: CallbackManager

    override fun setupViewModel() {
        // Injection fills loginViewModelFactory, which the next line needs to build the view
        // model.
        MeditationApp.appComponent.inject(this)
        // ViewModelProviders scopes the view model to this activity, so a configuration change
        // reuses the same instance and its LiveData.
        loginViewModel = ViewModelProviders.of(this, loginViewModelFactory)[LoginViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and setContentView so the layout can extend under the system
        // bars from the first draw.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        setupUi()
        setupListeners()
        observeData()

        FacebookSdk.sdkInitialize(this)
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, this)

        // A stored token bypasses this screen: proceedToHomeActivity(true) opens home and finishes
        // this activity, though the rest of onCreate still runs.
        if (loginViewModel.hasToken()) {
            proceedToHomeActivity(true)
        }

        // Both legal links open TosActivity and differ only in the title and URL extras passed to
        // it.
        findViewById<TextView>(R.id.terms_of_service_text_view).setOnClickListener {startActivity(Intent(this, TosActivity::class.java).apply {
            putExtra("tosTitle", "CalmTone | Terms of Service")
            putExtra("tosUrl", "https://calmtone.example/terms")
        })}

        findViewById<TextView>(R.id.privacy_policy_text_view).setOnClickListener {startActivity(Intent(this, TosActivity::class.java).apply {
            putExtra("tosTitle", "CalmTone | Privacy policy")
            putExtra("tosUrl", "https://calmtone.example/privacy")
        })}
    }

    private fun observeData() {
        // These observers are tied to this activity's lifecycle, so updates arrive only while it
        // is started and stop when it is destroyed.
        loginViewModel.observeRequestFailure().observe(
                this,
                Observer { showRequestFailed(it) }
        )
        // The !! requires the view model never to post a null progress value.
        loginViewModel.observeShowProgress().observe(
                this,
                Observer { showProgress(it!!) }
        )

        loginViewModel.observeFacebookLogin().observe(
                this,
                Observer {
                    // A null value is ignored, and false also does nothing, because
                    // proceedToHomeActivity acts only on true.
                    it?.let { proceedToHomeActivity(it) }
                }
        )
    }

    private fun showRequestFailed(error: String?) {
        // Expects a non-null message; the !! throws if the failure LiveData posts null.
        toastShort(error!!)
    }


    private fun showProgress(shouldShowProgress: Boolean) {
        if (shouldShowProgress) {
            showProgressDialog()
        } else if (!shouldShowProgress) {
            hideProgressDialog()
        }
    }

    private fun proceedToHomeActivity(isLoginSuccess: Boolean) {
        if (isLoginSuccess) {
            startActivity(Intent(this, HomeActivity::class.java).apply {
                // Tells HomeActivity that it was reached through this login flow.
                putExtra("isFromLogin", true)
            })
            // finish removes the welcome screen from the back stack, so pressing Back on the home
            // screen does not return here.
            finish()
        }
    }

    private fun setupListeners() {
        findViewById<Button>(R.id.button_sign_up_with_email).setOnClickListener {
            startActivity(Intent(this, SignUpActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.text_view_login).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }

        findViewById<Button>(R.id.button_sign_up_with_facebook).setOnClickListener {
            startFacebookLogin()
        }
    }

    private fun startFacebookLogin() {
        // Requests only the public_profile read permission; the outcome arrives later through
        // onActivityResult and the registered callback.
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))
    }

    //login callback
    override fun onCancel() {

    }

    override fun onSuccess(result: LoginResult?) {
        // Requires a non-null result and access token because of the !!; the token string is
        // wrapped in a FacebookRequestModel, and a successful login later reaches the
        // Facebook-login observer.
        if (result?.accessToken!!.token != null) {
            loginViewModel.loginUserFacebook(FacebookRequestModel(result.accessToken.token))
        }
    }

    override fun onError(error: FacebookException?) {
        // The !! requires the exception and its message to be non-null.
        toastShort(error?.message!!)
    }

    //login result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this call the CallbackManager never sees the login result, and none of
        // onSuccess, onCancel or onError would run.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }


    private fun setupUi() {
        // The adapter is built on supportFragmentManager, so its pages are fragments managed by
        // this activity.
        pagerAdapter = LoginPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.view_pager_login).adapter = pagerAdapter
        findViewById<PageIndicatorView>(R.id.pager_indicator_view).apply {
            // The indicator is attached to the same ViewPager after its adapter is set, so it
            // follows that pager's pages.
            setViewPager(this@WelcomeActivity.findViewById(R.id.view_pager_login))
        }
    }
}
