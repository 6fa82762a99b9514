/*
 * Hosts the home screen: a two-page pager of categories and playlist, icons that open the settings
 * and stats screens, and a navigation icon that flips between the pages. onCreate sets the content
 * view before setupUI so the synthetic view references resolve, then setupUI wires the pager
 * adapter and click listeners and may show a headphones warning. The activity listens to its own
 * pager and swaps the navigation icon image on each page selection.
 */
package com.pelrono.soundenergy.ui.home

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.ui.dialog.ConfirmationDialog
import com.pelrono.soundenergy.ui.settings.SettingsActivity
import com.pelrono.soundenergy.ui.stats.StatsActivity
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        setupUI()

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

    }
    //endregion

    //region Stetup
    private fun setupUI() {

        /**
         * Setup Settings Icon
         */
        findViewById<ImageView>(R.id.image_view_settings).setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        findViewById<ImageView>(R.id.image_view_stats).setOnClickListener {
            startActivity(Intent(this, StatsActivity::class.java))
        }

        val adapterViewPager = FragmentViewPager(supportFragmentManager)

        view_pager.adapter = adapterViewPager

        main_navigation_image_view.setOnClickListener {
            // Acts as a toggle: from any page other than 0 it goes to 0, and from page 0 it goes
            // to 1; onPageSelected then swaps the icon.
            if (view_pager.currentItem != 0) {
                view_pager.currentItem =
                    0
            } else {
                view_pager.currentItem =
                    1
            }
        }

        // Registered after the adapter is set; a page change made from the navigation click also
        // reaches onPageSelected through this listener.
        view_pager.addOnPageChangeListener(this)
        showHeadphonesAlert()
    }

    override fun setupViewModel() {
    }

    /**
     * Showihng the headphones alrtes only after Login
     */
    private fun showHeadphonesAlert() {
        // The extra defaults to false, so a launch without the isFromLogin flag shows no dialog.
        val isFromLogin = intent.getBooleanExtra("isFromLogin", false)
        if (isFromLogin) {
            ConfirmationDialog().apply {
                setTitle("SoundHealz")
                setMessage(this@HomeActivity.getString(R.string.earphones_warning))
                show(supportFragmentManager, "")
            }
        }
    }
    //endregion

    //region on Page Changed Listener
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    // Position 0 shows the category icon; every other position, which here can only be 1, shows
    // the playlist icon.
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                Glide.with(this).load(R.drawable.ic_nav_category).into(
                    main_navigation_image_view
                )
            }
            else -> {
                Glide.with(this).load(R.drawable.ic_nav_playlist).into(
                    main_navigation_image_view
                )
            }

        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
    //endregion
}
