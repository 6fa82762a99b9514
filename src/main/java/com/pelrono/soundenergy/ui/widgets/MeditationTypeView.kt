/*
 * Builds a card from the view_meditation_type layout, inflated into this RelativeLayout, with two
 * icons, a title, a description and a count. init copies the icon, text and background attributes
 * into the inflated children once. The public setters later replace them, and Glide loads URLs and
 * drawables asynchronously. Only the constructors that take an AttributeSet exist, and both run
 * init.
 */
package com.pelrono.soundenergy.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.pelrono.soundenergy.R

class MeditationTypeView : RelativeLayout {

  /**
   * Each of the three text fields is assigned in init and only used there; the setters write
   * straight to the TextViews without updating them.
   */
  private lateinit var countText: String

  private lateinit var bottomText: String

  private lateinit var titleText: String

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(context, attrs)

  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
                                                                             defStyleAttr
                                                                            ) {
    init(context, attrs)
  }

  private fun init(context: Context, attrs: AttributeSet?) {

    val array = context.obtainStyledAttributes(attrs,
                                               R.styleable.MeditationTypeView,
                                               0,
                                               0)

    // getResourceId returns 0 when the attribute is absent, which the checks below use to keep the
    // layout's own icons and background.
    val leftIcon = array.getResourceId(R.styleable.MeditationTypeView_left_icon,
                                       0
                                      )
    val rightIcon = array.getResourceId(R.styleable.MeditationTypeView_right_icon,
                                        0
                                       )
    // A missing attribute gives an empty text for the lateinit fields.
    titleText = array.getString(R.styleable.MeditationTypeView_title_text) ?: ""
    bottomText = array.getString(R.styleable.MeditationTypeView_bottom_text) ?: ""
    countText = array.getString(R.styleable.MeditationTypeView_count_text) ?: ""

    val backgroundRes = array.getResourceId(R.styleable.MeditationTypeView_background,
                                         0
                                        )
    array.recycle()

    layoutParams = ConstraintLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
                               )

    (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
        R.layout.view_meditation_type, this)

    if (leftIcon != 0) {
      findViewById<ImageView>(R.id.left_icon_image_view).setImageDrawable(
          ContextCompat.getDrawable(
              context,
              (leftIcon)))
    }

    if (rightIcon != 0) {
      findViewById<ImageView>(R.id.right_icon_image_view).setImageDrawable(
          ContextCompat.getDrawable(
              context, rightIcon)
                                                                           )
    }

    // An absent text attribute clears the layout's text to empty, unlike the icons, which are left
    // alone when absent.
    findViewById<TextView>(R.id.title_text_view).text = titleText
    findViewById<TextView>(R.id.bottom_content_text_view).text = bottomText
    findViewById<TextView>(R.id.count_text_view).text = countText

    if (backgroundRes != 0) {
      // This sets the background of the whole view, whereas setBackgroundImageUrl sets it on the
      // inner frame.
      setBackground(ContextCompat.getDrawable(context, backgroundRes))
    }
  }

  fun setSmallIconUrl(url: String) {
    // Glide loads the image asynchronously into the left icon, replacing any icon set from
    // attributes.
    Glide.with(context).load(url).into(findViewById<ImageView>(R.id.left_icon_image_view))
  }

  fun setRightDrawable(drawable: Drawable) {
    Glide.with(context).load(drawable).into(findViewById<ImageView>(R.id.right_icon_image_view))
  }

  fun setBackgroundImageUrl(url: String) {
    // RoundedCorners(20) rounds the loaded image with a 20-pixel radius before it becomes the
    // background of the background_linear_layout frame rather than of this view.
    Glide.with(context).load(url).apply(RequestOptions().transform(RoundedCorners(20))).
        into(object : SimpleTarget<Drawable>() {
          override fun onResourceReady(resource: Drawable,
                                       transition: Transition<in Drawable>) {
            findViewById<FrameLayout>(R.id.background_linear_layout).apply {
              this.background = resource
            }
          }
        })
  }

  fun setTitleText(string: String) {
    findViewById<TextView>(R.id.title_text_view).text = string
  }

  fun setDescriptionText(string: String) {
    findViewById<TextView>(R.id.bottom_content_text_view).text = string
  }

  fun setCountText(string: String) {
    findViewById<TextView>(R.id.count_text_view).text = string
  }

}
