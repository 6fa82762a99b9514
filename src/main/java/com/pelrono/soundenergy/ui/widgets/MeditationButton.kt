/*
 * Builds a vertical compound button from XML attributes: it reads a title and a drawable id,
 * inflates its child layout into itself, then uses the drawable as the background of the inner
 * container and shows the title in the text view.
 */
package com.pelrono.soundenergy.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelrono.soundenergy.R

class MeditationButton : LinearLayout {
    /**
     * Only the constructors that take attributes run init, so a button made with this one has no
     * inflated children.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MeditationButton, 0, 0)
        val title = typedArray.getString(R.styleable.MeditationButton_title_text)
        val icon = typedArray.getResourceId(R.styleable.MeditationButton_icon, 0)
        typedArray.recycle()

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val layoutInflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        this.orientation = VERTICAL
        layoutInflater.inflate(R.layout.compound_view_button, this, true)

        val container = findViewById<RelativeLayout>(R.id.linear_layout)
        // The icon attribute must be set, since its resource id goes straight to getDrawable.
        container.background = resources.getDrawable(icon, null)

        val titleTv = findViewById<TextView>(R.id.text_view_title)

        titleTv.text = title
    }
}
