/*
 * Shows durations as rows, with a checkmark and bold text on the selected one, and tracks a single
 * selected index in previousPosition. addData replaces the list and selects its first entry.
 * updateSelectedItem then moves the selection, clearing the old row and redrawing only the rows
 * that changed.
 */
package com.pelrono.soundenergy.ui.meditationProgress

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseAdapter
import com.pelrono.soundenergy.data.model.categories.DurationModel
import com.pelrono.soundenergy.util.UtilMethods

class BottomSheetAdapterProgress(
    onRecyclerClicked: BaseAdapter.OnRecyclerClicked<DurationModel>
) :
    BaseAdapter<DurationModel>(onRecyclerClicked) {

    override var onRecyclerClicked: BaseAdapter.OnRecyclerClicked<DurationModel> = onRecyclerClicked
    /**
     * Index of the selected row, or -1 before any data has been added.
     */
    private var previousPosition = -1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GenericViewHolder<DurationModel> {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_meditation_progress_duration, parent, false)
        return ViewHolder(
            view
        )
    }

    override fun addData(newData: ArrayList<DurationModel>) {
        this.data.clear()
        this.data = ArrayList(newData)
        // newData must hold at least one item, because its first entry is marked selected here; an
        // empty list throws IndexOutOfBoundsException.
        this.data[0].isSelected = true
        previousPosition = 0
        notifyDataSetChanged()
    }

    fun updateSelectedItem(position: Int,selected:Boolean) {
        // Choosing the row that is already selected changes nothing. Example: with previous 0,
        // position 2 sets row 2, clears row 0 and stores 2.
        if (previousPosition != position) {
            data[position].isSelected = selected
            notifyItemChanged(position)
            // -1 means no row was selected yet, so there is nothing to clear.
            if (previousPosition != -1) {
                data[previousPosition].isSelected = false
                notifyItemChanged(previousPosition)
            }
        }
        previousPosition = position

    }

    inner class ViewHolder(itemView: View?) :
        GenericViewHolder<DurationModel>(
            itemView!!
        ) {
        override fun setListenerToSpecificView(): View {
            return itemView
        }

        override fun bind(item: DurationModel) {

            itemView.findViewById<TextView>(R.id.text_view_duration).text =
                UtilMethods.convertIntFromSecondsToHours(
                    item.duration
                )
            // Rows are recycled, so both branches set visibility and typeface, and a reused row
            // never keeps another item's look.
            itemView.findViewById<ImageView>(R.id.image_view_checkmark).visibility = View.GONE
            if (item.isSelected) {
                itemView.findViewById<ImageView>(R.id.image_view_checkmark).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.text_view_duration).typeface =
                    Typeface.DEFAULT_BOLD
            } else {
                itemView.findViewById<ImageView>(R.id.image_view_checkmark).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.text_view_duration).typeface =
                    Typeface.DEFAULT
            }
        }

        override fun enableClicks(): Boolean {
            return true
        }
    }

}
