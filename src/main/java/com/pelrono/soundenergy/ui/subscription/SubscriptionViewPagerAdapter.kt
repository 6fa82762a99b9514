/*
 * Supplies five text pages for the purchase screen pager, each a SubscriptionViewPagerFragment
 * created from a fixed caption.
 */
package com.pelrono.soundenergy.ui.subscription

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * This class is responsible for driving pages in view pager in purchase view
 * */
class SubscriptionViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Positions 0 to 4 each map to their own caption. Any other position falls back to the same
     * caption as position 0.
     */
    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> SubscriptionViewPagerFragment.newInstance("7 DAYS\nFREE TRIAL")
            1 -> SubscriptionViewPagerFragment.newInstance("Unlimited access to all\nof our meditation programs")
            2 -> SubscriptionViewPagerFragment.newInstance("Learn how to stress less,\nfocus more and sleep \nbetter with meditation")
            3 -> SubscriptionViewPagerFragment.newInstance("Auto-renewable subscription.")
            4 -> SubscriptionViewPagerFragment.newInstance("Perfect for a\nbusy schedule")
            else -> SubscriptionViewPagerFragment.newInstance("7 DAYS\nFREE TRIAL")
        }
    }

    /**
     * Must equal the number of distinct cases in getItem; a larger count would show the fallback
     * caption, and a smaller one would hide pages.
     */
    override fun getCount() = 5
}
