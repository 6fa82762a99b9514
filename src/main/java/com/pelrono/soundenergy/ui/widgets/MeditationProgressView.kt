/*
 * Shows a step number inside a circular background whose drawable and text color follow one of
 * five progress states. init reads the number and starting state from XML, then setProgressState
 * picks the drawable and color, and applyState sets them, records the state and blanks the text
 * for both locked states. isSubscribed only affects PROGRESS_LOCKED_SELECTED and is read at the
 * moment setProgressState runs.
 */
package com.pelrono.soundenergy.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.pelrono.soundenergy.R

class MeditationProgressView : TextView {

    /**
     * Holds the last state passed through applyState, including unrecognised values; assigning it
     * directly does not change the background or color.
     */
    var currentProgressState = PROGRESS_NOT_SELECTED

    /**
     * Only read by the PROGRESS_LOCKED_SELECTED branch, so changing it has no visible effect until
     * setProgressState is called again.
     */
    var isSubscribed = false

    /**
     * Does not run init, so an instance made this way keeps TextView's default gravity, size and
     * background until setProgressState is called.
     */
    constructor(context: Context) : super(context)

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
                                                   R.styleable.MeditationProgressView,
                                                   0,
                                                   0)
        val number = array.getString(R.styleable.MeditationProgressView_number_text)
        val progressState = array.getInt(R.styleable.MeditationProgressView_progress_state,
                                       PROGRESS_NOT_SELECTED
                                      )
        array.recycle()

        // The text is set before the state so that a locked starting state can blank it.
        text = number
        setProgressState(progressState)
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.meditationProgressViewTextSize))

    }

    fun setProgressState(progressState: Int) {
        when (progressState) {
            PROGRESS_NOT_SELECTED -> {
                applyState(progressState,
                           R.drawable.drawable_transparent_circle_white_border,
                           R.color.textColorWhite
                          )
            }
            PROGRESS_CURRENT -> {
                applyState(progressState, R.drawable.drawable_circle_white, R.color.textColorBlack)
            }
            PROGRESS_LOCKED -> {
                applyState(progressState,
                           R.drawable.ic_padlock_with_border,
                           R.color.textColorWhite
                          )
            }
            PROGRESS_LOCKED_SELECTED -> {
                if (isSubscribed) {
                    applyState(progressState, R.drawable.ic_locked_white, R.color.textColorWhite)
                } else {
                    applyState(progressState,
                               R.drawable.ic_locked_meditation,
                               R.color.textColorWhite
                              )
                }
            }
            PROGRESS_LISTENED -> {
                applyState(progressState, R.drawable.drawable_circle_white, R.color.textColorBlack)
            }
            else -> {
                applyState(progressState,
                           R.drawable.drawable_transparent_circle_white_border,
                           R.color.textColorWhite
                          )
            }
        }
    }

    private fun applyState(currentState: Int, @DrawableRes drawable: Int, @ColorRes color: Int) {
        background = ContextCompat.getDrawable(context, drawable)
        setTextColor(ContextCompat.getColor(context, color))
        currentProgressState = currentState

        // The number is not restored when moving from a locked to an unlocked state; text must be
        // set again.
        if (currentProgressState == PROGRESS_LOCKED || currentProgressState == PROGRESS_LOCKED_SELECTED) {
            text = ""
        }

    }

    /**
     * progress_state from XML is compared against these values, so an attribute of 3 selects
     * PROGRESS_LOCKED_SELECTED.
     */
    companion object {
        const val PROGRESS_NOT_SELECTED = 0
        const val PROGRESS_CURRENT = 1
        const val PROGRESS_LOCKED = 2
        const val PROGRESS_LOCKED_SELECTED = 3
        const val PROGRESS_LISTENED = 4
    }
}
