package com.pelrono.soundenergy.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.data.model.categories.SubcategoriesItem
import com.pelrono.soundenergy.ui.widgets.MeditationProgressView.Companion.PROGRESS_CURRENT
import com.pelrono.soundenergy.ui.widgets.MeditationProgressView.Companion.PROGRESS_LISTENED
import com.pelrono.soundenergy.ui.widgets.MeditationProgressView.Companion.PROGRESS_LOCKED
import com.pelrono.soundenergy.ui.widgets.MeditationProgressView.Companion.PROGRESS_LOCKED_SELECTED
import com.pelrono.soundenergy.ui.widgets.MeditationProgressView.Companion.PROGRESS_NOT_SELECTED
import kotlin.math.ceil

/**
 * Vertical stack of horizontal rows, each holding up to rowItemCount progress views, placed in
 * data order.
 */
class CenterGridLayout : LinearLayout {

    /**
     * Must be assigned before any child is clicked, since reading a lateinit property unset
     * throws; it receives the clicked child's index in the data list.
     */
    lateinit var childSelectedCallback: OnCenterGridLayoutChildSelected

    private var data: ArrayList<SubcategoriesItem> = arrayListOf()
    /**
     * A new value only takes effect when rows are next built by setData or refreshView.
     */
    var rowItemCount = 7
    private var rowParents: ArrayList<LinearLayout> = arrayListOf()
    private var childViews: ArrayList<MeditationProgressView> = arrayListOf()
    private var childSize = 0
    private var childMargin = 0
    private var subscription = false

    /**
     * The child last put into a state by a click, or built in state 1; clicking that same child
     * again does nothing.
     */
    private var previousClickedChild: MeditationProgressView? = null

    interface OnCenterGridLayoutChildSelected {
        fun onChildSelected(position: Int)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        layoutParams = params
        childSize = resources.getDimension(R.dimen.meditationProgressItemSize).toInt()
        childMargin = resources.getDimension(R.dimen.meditationProgressItemMargin).toInt()
    }

    /**
     * The list is copied but the items are shared, so marking the first one selected changes the
     * caller's object too and makes it start in state 1.
     */
    fun setData(newData: ArrayList<SubcategoriesItem>) {
        this.data.clear()
        this.data.addAll(newData)
        if (this.data.isNotEmpty())
            this.data[0].isSelected = true
        refreshView()
    }

    fun refreshView() {
        // Clearing both lists makes their indices restart at 0, so each listener's index again
        // matches the data position.
        removeAllViews()
        rowParents.clear()
        childViews.clear()
        invalidate()
        inflateViewsWithData(data)
    }

    private fun inflateViewsWithData(data: ArrayList<SubcategoriesItem>) {
        //Ceil because we can have partially filled rows as well
        val rowCount = ceil(data.size.toDouble() / rowItemCount)

        //Create rowcount amount of parent horizontal linear layouts
        for (i in 1..rowCount.toInt()) {
            val parent = createParent()
            addView(parent)
            rowParents.add(parent)
        }

        var row = 0
        var itemNumber = 0

        //Populate the parents with corresponding items
        data.forEach {
            val child = createChild(it)
            rowParents[row].addView(child)
            childViews.add(child)
            itemNumber++

            if (itemNumber % rowItemCount == 0) //We reached the end of the row
                row++
        }

        //Add click listeners to the child views
        initChildListeners()

        //Redraw with the newly added child views
        invalidate()
    }

    private fun createChild(day: SubcategoriesItem): MeditationProgressView {
        val childView = MeditationProgressView(context)
        val childParams = LinearLayout.LayoutParams(childSize, childSize)
        childParams.setMargins(childMargin, childMargin, childMargin, childMargin)
        childView.layoutParams = childParams
        childView.gravity = Gravity.CENTER
        childView.setText(day.day_number.toString())
        childView.setProgressState(getProgressState(day))

        // If several items are built selected, the last one becomes previousClickedChild.
        if (getProgressState(day) == PROGRESS_CURRENT) {
            previousClickedChild = childView
        }

        return childView
    }

    private fun createParent(): LinearLayout {
        val parent = LinearLayout(context)
        parent.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        parent.gravity = Gravity.CENTER
        return parent
    }

    // Progress states: 0 = not listened, 1 = selected, 2 = locked, 4 = listened
    private fun getProgressState(day: SubcategoriesItem): Int {
        return when {
            MeditationApp.isSubscribed() -> {
                return when {
                    day.listened -> 4
                    day.isSelected -> 1
                    else -> 0
                }
            }
            else -> {
                when {
                    day.listened -> 4
                    day.isSelected -> 1
                    day.locked -> 2
                    else -> 0
                }
            }

        }
    }

    /**
     * Each listener captures index i, so childViews must not be reordered afterwards. A click
     * moves current to not selected, locked to locked selected, keeps listened, and turns anything
     * else into current.
     */
    private fun initChildListeners() {
        for (i in childViews.indices) {
            childViews[i].isSubscribed = subscription
            childViews[i].setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    if (childViews[i] != previousClickedChild) {
                        when (childViews[i].currentProgressState) {
                            PROGRESS_CURRENT -> childViews[i].setProgressState(PROGRESS_NOT_SELECTED)
                            PROGRESS_LOCKED -> childViews[i].setProgressState(PROGRESS_LOCKED_SELECTED)
                            PROGRESS_LISTENED -> childViews[i].setProgressState(PROGRESS_LISTENED)
                            else -> childViews[i].setProgressState(PROGRESS_CURRENT)
                        }

                        //When this child is clicked and there is a previously clicked child, we need to change the state of it.
                        when (childViews[i].currentProgressState) {
                            // With the new child locked selected, a previous current returns to
                            // not selected and a previous locked selected to locked; other states
                            // are kept.
                            PROGRESS_LOCKED_SELECTED -> {
                                when (previousClickedChild?.currentProgressState) {
                                    PROGRESS_CURRENT -> previousClickedChild?.setProgressState(PROGRESS_NOT_SELECTED)
                                    PROGRESS_LOCKED_SELECTED -> previousClickedChild?.setProgressState(PROGRESS_LOCKED)
                                }
                            }
                            else -> {
                                // Otherwise a previous locked selected returns to locked, a
                                // listened one is kept, and any other state becomes not selected.
                                when (previousClickedChild?.currentProgressState) {
                                    PROGRESS_LOCKED_SELECTED -> previousClickedChild?.setProgressState(PROGRESS_LOCKED)
                                    PROGRESS_LISTENED -> {
                                    }
                                    else -> previousClickedChild?.setProgressState(PROGRESS_NOT_SELECTED)
                                }
                            }
                        }

                        previousClickedChild = childViews[i]

                        childSelectedCallback.onChildSelected(i)
                    }

                }
            })
        }
    }

    /**
     * Children read this only when rows are next built, in initChildListeners.
     */
    fun setSubscription(subscription: Boolean) {
        this.subscription = subscription
    }

}
