/*
 * Presents a subscription screen made of a paged set of subscription fragments with a dot
 * indicator, plus plan cards that work as a single-choice picker. onCreate must inflate the layout
 * first. Then init wires the pager and hides the middle card, and setupListeners attaches the
 * close action and routes card taps to onClick. onClick stores the picked card's index in
 * selectedItem and moves the thick border to that card.
 */
package com.pelrono.soundenergy.ui.stats

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionViewPagerAdapter
import com.rd.PageIndicatorView

class ChangeSubscriptionActivity : BaseActivity(), View.OnClickListener {

    private lateinit var pagerAdapter: SubscriptionViewPagerAdapter
    /**
     * Stays -1 until a card is tapped. Afterwards it holds 0, 1 or 2 for the left, middle or right
     * card.
     */
    private var selectedItem = -1;


    override fun setupViewModel() {

    }

    /**
     * Matches v by reference against the current card views. Each branch resets the other two
     * cards to no_border, so at most one card is framed. A view that matches none of them, or
     * null, changes nothing.
     */
    override fun onClick(v: View?) {

        if (v == findViewById<CardView>(R.id.card_view_left)) {
            selectedItem = 0
            findViewById<CardView>(R.id.card_view_left).setBackground(ContextCompat.getDrawable(this, R.drawable.thick_border))
            findViewById<CardView>(R.id.card_view_middle).setBackground(ContextCompat.getDrawable(this, R.drawable.no_border))
            findViewById<CardView>(R.id.card_view_right).setBackground(ContextCompat.getDrawable(this, R.drawable.no_border))
        } else if (v == findViewById<CardView>(R.id.card_view_middle)) {
            selectedItem = 1
            findViewById<CardView>(R.id.card_view_middle).setBackground(ContextCompat.getDrawable(this, R.drawable.thick_border))
            findViewById<CardView>(R.id.card_view_left).setBackground(ContextCompat.getDrawable(this, R.drawable.no_border))
            findViewById<CardView>(R.id.card_view_right).setBackground(ContextCompat.getDrawable(this, R.drawable.no_border))
        } else if (v == findViewById<CardView>(R.id.card_view_right)) {
            selectedItem = 2
            findViewById<CardView>(R.id.card_view_right).setBackground(ContextCompat.getDrawable(this, R.drawable.thick_border))
            findViewById<CardView>(R.id.card_view_left).setBackground(ContextCompat.getDrawable(this, R.drawable.no_border))
            findViewById<CardView>(R.id.card_view_middle).setBackground(ContextCompat.getDrawable(this, R.drawable.no_border))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before init and setupListeners, which look views up by id and call methods on
        // them directly. Before inflation those lookups return null.
        setContentView(R.layout.activity_change_subscription)
        init()
        setupListeners()
    }

    private fun setupListeners() {
        // The close icon behaves like the back button.
        findViewById<ImageView>(R.id.image_view_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })

        // The activity itself listens on all three cards, so every card tap lands in onClick.
        findViewById<CardView>(R.id.card_view_left).setOnClickListener(this)
        findViewById<CardView>(R.id.card_view_middle).setOnClickListener(this)
        findViewById<CardView>(R.id.card_view_right).setOnClickListener(this)
    }

    private fun init() {
        pagerAdapter = SubscriptionViewPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.view_pager_subscription).adapter = pagerAdapter
        findViewById<PageIndicatorView>(R.id.pager_indicator_view_subscription).setViewPager(findViewById(R.id.view_pager_subscription))

        // The middle plan card is hidden
        findViewById<CardView>(R.id.card_view_middle).visibility = View.GONE
    }

}
