/*
 * Binds day entries to rows that each hold a MeditationProgressView, passing the day number and a
 * progress state chosen from the day's flags. For BaseAdapter, setListenerToSpecificView returns
 * the whole row, enableClicks returns true, and the callback is the one given to the constructor.
 */
package com.pelrono.soundenergy.ui.meditationProgress

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseAdapter
import com.pelrono.soundenergy.data.model.DayModel
import com.pelrono.soundenergy.ui.widgets.MeditationProgressView

class MeditationProgressAdapter(
    onRecyclerClicked: BaseAdapter.OnRecyclerClicked<DayModel>
) :
    BaseAdapter<DayModel>(onRecyclerClicked) {

    override var onRecyclerClicked: BaseAdapter.OnRecyclerClicked<DayModel> = onRecyclerClicked

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GenericViewHolder<DayModel> {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_meditation_progress, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) :
        GenericViewHolder<DayModel>(
            itemView
        ) {
        override fun setListenerToSpecificView(): View {
            return itemView
        }

        /**
         * Every branch sets a state, so a recycled row never keeps the previous day's state.
         */
        override fun bind(item: DayModel) {
            itemView.findViewById<MeditationProgressView>(R.id.meditation_progress_view)
                .setText(item.number)

            // isCurrent is checked first, so a day that is both current and locked gets state 1,
            // and a day that is neither gets state 0.
            if(item.isCurrent){
                itemView.findViewById<MeditationProgressView>(R.id.meditation_progress_view)
                    .setProgressState(1)
            }else if(item.isLocked){
                itemView.findViewById<MeditationProgressView>(R.id.meditation_progress_view)
                    .setProgressState(2)
            }else{
                itemView.findViewById<MeditationProgressView>(R.id.meditation_progress_view)
                    .setProgressState(0)
            }
        }

        override fun enableClicks(): Boolean {
            return true
        }
    }
}
