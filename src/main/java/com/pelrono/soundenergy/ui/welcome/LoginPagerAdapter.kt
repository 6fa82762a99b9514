/*
 * Feeds the welcome pager five LoginBackgroundFragment pages, numbered from 1.
 */
package com.pelrono.soundenergy.ui.welcome

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class LoginPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager){

    /**
     * Page numbers are one above the position because LoginBackgroundFragment counts pages from 1,
     * so position 2 gives page 3. Out-of-range positions fall back to page 1.
     */
    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> LoginBackgroundFragment.newInstance(1)
            1 -> LoginBackgroundFragment.newInstance(2)
            2 -> LoginBackgroundFragment.newInstance(3)
            3 -> LoginBackgroundFragment.newInstance(4)
            4 -> LoginBackgroundFragment.newInstance(5)
            else -> return LoginBackgroundFragment.newInstance(1)
        }
    }

    /**
     * Matches the five page types that LoginBackgroundFragment knows how to bind.
     */
    override fun getCount(): Int = 5
}
