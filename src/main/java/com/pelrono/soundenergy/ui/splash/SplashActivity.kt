package com.pelrono.soundenergy.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelrono.soundenergy.ui.welcome.WelcomeActivity

/**
 * Launcher. WelcomeActivity decides between itself and home, so this only hands over to it.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, WelcomeActivity::class.java))
        finish()
    }
}
