/*
 * Shows a terms page: it reads a title and URL from the launching intent's "tosTitle" and "tosUrl"
 * extras, loads the URL into the web view, and lets the back icon close the screen.
 */
package com.pelrono.soundenergy.ui.tos

import android.os.Bundle

import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity

import kotlinx.android.synthetic.main.activity_tos.*

class TosActivity : BaseActivity() {


    override fun setupViewModel() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tos)

        // If the extras or the key are missing, toString on the null gives the text "null" instead
        // of throwing.
        val title = intent.extras?.getString("tosTitle").toString()
        val url = intent.extras?.getString("tosUrl").toString()
        initUi(url, title)
    }

    private fun initUi(url: String, title: String) {
        webView.loadUrl(url)
        title.also { tosTitleTextView.text = it }

        backImageView.setOnClickListener { onBackPressed() }
    }
}
