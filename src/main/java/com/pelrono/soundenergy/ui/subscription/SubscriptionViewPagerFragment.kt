/*
 * Pager page fragment whose only state is one string kept in its arguments bundle. newInstance is
 * the way to supply that text, and onViewCreated copies it into the slide's TextView once the
 * layout is inflated.
 */
package com.pelrono.soundenergy.ui.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseFragment

/**
 * One slide of the subscription pager, showing the text passed to newInstance.
 */
class SubscriptionViewPagerFragment : BaseFragment() {

    companion object {
        /**
         * The key carries the class name as a prefix, so it does not clash with other argument
         * keys.
         */
        private const val BUNDLE_TEXT_TAG = "SubscriptionViewPagerFragment.bundle_text_tag"

        fun newInstance(text: String): SubscriptionViewPagerFragment {
            val fragment = SubscriptionViewPagerFragment()
            // The text goes into arguments rather than a field because the fragment manager keeps
            // arguments when it recreates the fragment.
            fragment.arguments = Bundle().apply { putString(BUNDLE_TEXT_TAG, text) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subscription_view_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments or the key, getString gives null and the TextView shows nothing.
        view.findViewById<TextView>(R.id.text_view_subscription_slide).text = arguments?.getString(BUNDLE_TEXT_TAG)
    }
}
