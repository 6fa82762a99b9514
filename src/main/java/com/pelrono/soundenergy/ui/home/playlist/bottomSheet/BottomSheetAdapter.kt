/*
 * Fills bottom-sheet rows with PlaylistSubModel entries, each showing a title, an icon and a lock
 * marker for locked entries. bind attaches a click listener that passes the row's position and
 * item to onRecyclerClicked. enableClicks derives clickability from the locked flag in the base
 * class's data list.
 */
package com.pelrono.soundenergy.ui.home.playlist.bottomSheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseAdapter
import com.pelrono.soundenergy.data.model.playlist.PlaylistSubModel

class BottomSheetAdapter(onRecyclerClicked: BaseAdapter.OnRecyclerClicked<in PlaylistSubModel>) :
    BaseAdapter<PlaylistSubModel>(onRecyclerClicked) {
    override var onRecyclerClicked: BaseAdapter.OnRecyclerClicked<in PlaylistSubModel> = onRecyclerClicked

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bottom_sheet_item, parent, false)
        )
    }

    inner class ViewHolder(itemView: View) :
        BaseAdapter<PlaylistSubModel>.GenericViewHolder<PlaylistSubModel>(itemView) {
        // Locked items can't be clicked
        override fun enableClicks(): Boolean {
            // This indexes data with adapterPosition, so it needs the holder to be bound at a
            // valid position. An entry with locked = true yields false.
            return !data[adapterPosition].locked
        }

        override fun setListenerToSpecificView(): View {
            return itemView
        }

        override fun bind(item: PlaylistSubModel) {

            itemView.setOnClickListener {
                // adapterPosition is read when the click happens rather than at bind time, so the
                // reported index follows later moves of the row.
                onRecyclerClicked.onRecyclerItemClicked(adapterPosition, item)
            }
            itemView.findViewById<TextView>(R.id.text_view_title).text = item.title
            Glide.with(itemView.context).load(item.icon_url)
                .into(itemView.findViewById<ImageView>(R.id.image_view_icon))
            // Both branches set visibility because holders are reused. Without the else branch, a
            // row recycled from a locked entry would keep showing the lock.
            if (item.locked) {
                itemView.findViewById<ImageView>(R.id.image_view_is_locked).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.image_view_is_locked).visibility = View.GONE
            }
        }
    }
}
