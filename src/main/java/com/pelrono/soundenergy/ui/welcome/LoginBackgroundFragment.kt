/*
 * Renders one page of the welcome pager. newInstance stores a page number from 1 to 5 in the
 * fragment arguments, and onViewCreated reads it back. setProperResourcesToView then picks the
 * background, icon, description and overlay image to bind into the inflated layout. Binding has to
 * wait until the view exists, because bindData finds its views through view.
 */
package com.pelrono.soundenergy.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseFragment

class LoginBackgroundFragment : BaseFragment() {

    companion object {
        /**
         * Inside the companion, this refers to the companion object, so the key is built from its
         * class name; newInstance and onViewCreated share this one constant.
         */
        private val BUNDLE_PAGE_NUMBER_TAG = this::class.java.simpleName+".bundle_layout_id_tag"

        fun newInstance(pageNumber: Int): LoginBackgroundFragment {
            val bundle = Bundle()
            bundle.putInt(BUNDLE_PAGE_NUMBER_TAG, pageNumber)
            val fragment = LoginBackgroundFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_background, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be created through newInstance, because the !! throws when arguments
        // are absent. A missing key reads as 0, which matches no case below.
        val backgroundType = arguments!!.getInt(BUNDLE_PAGE_NUMBER_TAG)

        setProperResourcesToView(backgroundType)
    }

    /**
     * Here we set proper `background_frame_layout`, `description_text_view` and `icon_image_view` for fragment
     *
     * @param type this is basically fragment number in view pager so we know what type of layout we should show
     */
    private fun setProperResourcesToView(type: Int) {
        // Numbers outside 1 to 5 match no branch, so the layout keeps its default resources. For
        // example, type 3 binds the reddish background, the clock icon, the third description and
        // the striped overlay.
        when(type) {
            1 -> bindData(R.drawable.background_green,R.drawable.ic_plant_white,
                R.string.first_login_fragment_description, R.drawable.bcg_layer_flowers_2)

            2 -> bindData(R.drawable.background_blue,R.drawable.ic_lotus_white_big,
                R.string.second_login_fragment_description, R.drawable.bcg_layer_atripes_2)

            3 -> bindData(R.drawable.background_reddish,R.drawable.ic_clock_white,
                R.string.third_login_fragment_description, R.drawable.bcg_layer_atripes_2)

            4 -> bindData(R.drawable.background_jungle,R.drawable.ic_buda_white,
                R.string.fourth_login_fragment_description, R.drawable.bcg_layer_flowers_2)

            5 -> bindData(R.drawable.background_lightblue,R.drawable.ic_star_white,
                R.string.fifth_login_fragment_description, R.drawable.bcg_layer_dots)
        }
    }

    /**
     * Takes its arguments in this order: frame background, icon, description text, overlay image.
     * The icon is set as the image view's background, not its image source.
     */
    private fun bindData(frameBackgroundResId: Int, iconResId: Int, descriptionResId: Int, backgroundImageResId: Int) {
        // If the fragment has no context, the safe call yields null and the frame background is
        // cleared.
        view!!.findViewById<FrameLayout>(R.id.background_frame_layout).background = context?.getDrawable(frameBackgroundResId)
        view!!.findViewById<ImageView>(R.id.background_image_view).setImageResource(backgroundImageResId)
        view!!.findViewById<TextView>(R.id.description_text_view).text = getString(descriptionResId)
        with(view!!.findViewById<ImageView>(R.id.icon_image_view)) {
            // Inside with, context is the image view's own context, so this lookup does not depend
            // on the fragment being attached.
            background = ContextCompat.getDrawable(context, iconResId)
        }

    }
}
