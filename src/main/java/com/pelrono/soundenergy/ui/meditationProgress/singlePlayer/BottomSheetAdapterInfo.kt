/*
 * Shows a list of DetailsModel rows, each with a Glide-loaded icon, a description text and a
 * divider that is hidden on the last row. The list is swapped as a whole through addData, and each
 * row's holder returns the whole row from setListenerToSpecificView and false from enableClicks.
 */
package com.pelrono.soundenergy.ui.meditationProgress.singlePlayer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseAdapter
import com.pelrono.soundenergy.data.model.DetailsModel

class BottomSheetAdapterInfo(
    override var onRecyclerClicked: BaseAdapter.OnRecyclerClicked<DetailsModel>
) : BaseAdapter<DetailsModel>(onRecyclerClicked) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GenericViewHolder<DetailsModel> {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_info_single_meditation, parent, false)

        return ViewHolder(view)
    }

    override fun addData(newData: ArrayList<DetailsModel>) {
        data.clear()
        // A fresh ArrayList copy becomes the adapter's data, so later changes to the caller's list
        // do not reach the adapter until addData is called again; clear on the line above empties
        // the previous list object first.
        data = ArrayList(newData)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View?) : GenericViewHolder<DetailsModel>(itemView!!) {
        override fun setListenerToSpecificView() = itemView

        override fun enableClicks() = false

        /**
         * The divider check compares adapterPosition with data.lastIndex: with three items the
         * last index is 2, so only the row at position 2 gets INVISIBLE, which keeps its space in
         * the layout.
         */
        override fun bind(item: DetailsModel) {
            //image
            Glide
                .with(itemView.context)
                .load(item.icon_url).into(itemView.findViewById<ImageView>(R.id.image_view_description_image))
            itemView.findViewById<TextView>(R.id.text_view_description).text = item.description

            //setup divider visibility
            itemView.findViewById<View>(R.id.divider_item).visibility = if (adapterPosition == data.lastIndex) View.INVISIBLE else View.VISIBLE

        }
    }
}
