/*
 * Drives a RecyclerView calendar built from a flat list of MeditationDay items, where each item's
 * own viewType decides whether it renders as a month header or a day cell. After the owner fills
 * data, markProperDates flags the days that appear in a list of StatsDate values and redraws the
 * list. The day holder then paints each cell from its isSelected and isToday flags. Both holders
 * enable clicks on the whole row, so taps on either kind go to the base adapter's listener.
 */
package com.pelrono.soundenergy.ui.stats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseAdapter
import com.pelrono.soundenergy.data.model.MeditationDay
import com.pelrono.soundenergy.data.model.statistics.StatsDate

class CalendarAdapter(override var onRecyclerClicked: BaseAdapter.OnRecyclerClicked<MeditationDay>) : BaseAdapter<MeditationDay>(onRecyclerClicked) {
    companion object {
        /**
         * These are the two view type codes. onCreateViewHolder tests only for ITEM_TYPE_HEADER,
         * so any other viewType value, not just ITEM_TYPE_CONTENT, gets the day layout.
         */
        var ITEM_TYPE_HEADER = 0
        var ITEM_TYPE_CONTENT = 1
    }

    /**
     * The data list itself marks which rows are headers, so its items must carry viewType values
     * that match the companion codes.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericViewHolder<MeditationDay> {
        return if (viewType == ITEM_TYPE_HEADER) {
            var view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_header, parent, false)
            CalendarHeaderViewHolder(view)
        } else {
            var view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar, parent, false)
            CalendarViewHolder(view)
        }
    }

    /**
     * Compares every day with every date by exact string equality, so the cost is days times
     * dates. A match only ever sets isSelected to true. A day marked by an earlier call stays
     * marked, and a duplicate date just sets it again. An empty list changes nothing but still
     * triggers the redraw.
     */
    fun markProperDates(dates: ArrayList<StatsDate>) {
        for(day in data) {
            for(date in dates) {
                if(day.serverFormattedDate == date.date) {
                    day.isSelected = true
                }
            }
        }
        // A full refresh is used because any number of rows, in any position, may have changed.
        notifyDataSetChanged()
    }

    inner class CalendarHeaderViewHolder(itemView: View) : GenericViewHolder<MeditationDay>(itemView) {
        override fun setListenerToSpecificView(): View {
            return itemView
        }

        override fun enableClicks(): Boolean {
            return true
        }

        public override fun bind(item: MeditationDay) {
            // Header rows show only the item's month text.
            itemView.findViewById<TextView>(R.id.month_name_text_view).setText(item.month)
        }
    }

    inner class CalendarViewHolder(itemView: View) : GenericViewHolder<MeditationDay>(itemView) {
        override fun setListenerToSpecificView(): View {
            return itemView
        }

        override fun enableClicks(): Boolean {
            return true
        }

        /**
         * Holders are recycled, so both selection branches set visibility and text colour on every
         * bind, and a selected day also sets its circle back from today's.
         */
        public override fun bind(item: MeditationDay) {
            (itemView.findViewById(R.id.day_text_view) as TextView).setText(item.number)
            if (item.isSelected) {
                itemView.findViewById<View>(R.id.background_view).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.day_text_view).setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorWhite))
                itemView.findViewById<View>(R.id.background_view).setBackground(ContextCompat.getDrawable(itemView.context, R.drawable.circle_background_greenish))
            } else if (!item.isSelected) {
                itemView.findViewById<View>(R.id.background_view).setVisibility(View.INVISIBLE)
                itemView.findViewById<TextView>(R.id.day_text_view).setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorBlack))
            }
            // This check runs after the selection branch so it can override it. A selected today
            // keeps white text but swaps the green circle for one with a gray border. An
            // unselected today shows a transparent bordered circle with black text instead of a
            // hidden background.
            if (item.isToday && item.isSelected) {
                itemView.findViewById<View>(R.id.background_view).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.day_text_view).setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorWhite))
                itemView.findViewById<View>(R.id.background_view).setBackground(ContextCompat.getDrawable(itemView.context, R.drawable.drawable_circle_green_gray_border))
            } else if (item.isToday) {
                itemView.findViewById<View>(R.id.background_view).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.day_text_view).setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorBlack))
                itemView.findViewById<View>(R.id.background_view).setBackground(ContextCompat.getDrawable(itemView.context, R.drawable.circle_transparent_with_border))
            }
        }
    }
}
