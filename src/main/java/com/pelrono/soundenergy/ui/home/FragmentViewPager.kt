/*
 * Supplies the home ViewPager with two pages, a categories list at position 0 and a playlist at
 * position 1, each built fresh through its newInstance factory.
 */
package com.pelrono.soundenergy.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.pelrono.soundenergy.ui.home.categories.CategoriesListFragment
import com.pelrono.soundenergy.ui.home.playlist.PlayListFragment

class FragmentViewPager(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    val NUMBER_OF_ITEMS = 2

    /**
     * Positions other than 0 and 1 yield null; getCount limits the pager to those two.
     */
    override fun getItem(position: Int): Fragment? {

        return when (position) {
            0 -> CategoriesListFragment.newInstance()
            1 -> PlayListFragment.newInstance()
            else -> null
        }
    }

    override fun getCount(): Int {
        return NUMBER_OF_ITEMS
    }
}
