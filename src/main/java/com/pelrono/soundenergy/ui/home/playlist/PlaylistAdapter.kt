/*
 * Fills rows of a playlist list, one PlaylistMainModel per row. Each item_meditation_playlist row
 * shows an icon, a title, a description and the number of entries in the playlist, with a rounded
 * image as its background. The adapter only inflates rows and creates holders. The holder's bind
 * fills one row, and the onRecyclerClicked callback passed to the constructor is also handed to
 * BaseAdapter.
 */
package com.pelrono.soundenergy.ui.home.playlist

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseAdapter
import com.pelrono.soundenergy.data.model.playlist.PlaylistMainModel

class PlaylistAdapter(onRecyclerClicked: BaseAdapter.OnRecyclerClicked<in PlaylistMainModel>) : BaseAdapter<PlaylistMainModel>(onRecyclerClicked) {
    /**
     * Overrides the base class property so that it holds the same callback that the constructor
     * received.
     */
    override var onRecyclerClicked: BaseAdapter.OnRecyclerClicked<in PlaylistMainModel> = onRecyclerClicked

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_meditation_playlist, parent, false)
        )
    }

    inner class ViewHolder(itemView: View) : BaseAdapter<PlaylistMainModel>.GenericViewHolder<PlaylistMainModel>(itemView) {
        override fun enableClicks(): Boolean {
            return true
        }

        override fun setListenerToSpecificView(): View {
            return itemView.findViewById<RelativeLayout>(R.id.background_parent_relative_layout)
        }

        override fun bind(item: PlaylistMainModel) {
            // Glide loads the icon asynchronously, straight into its ImageView, using the row's
            // context.
            Glide.with(itemView.context).load(item.icon_url).into(itemView.findViewById<ImageView>(R.id.icon_image_view))
            itemView.findViewById<TextView>(R.id.title_text_view).text = item.name
            // Rounded image is loaded as the background of the parent layout
            val target = object : SimpleTarget<Drawable>() {
                // Glide calls this once the rounded drawable is ready. A layout background is not
                // an ImageView target, so the drawable has to be assigned by hand here.
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>) {
                    itemView.findViewById<RelativeLayout>(R.id.background_parent_relative_layout).background = resource
                }
            }
            // RoundedCorners(20) rounds every corner with a 20-pixel radius before the drawable
            // reaches the target above.
            Glide.with(itemView).load(item.img_url)
                .apply(RequestOptions().transform(RoundedCorners(20)))
                .into(target)
            itemView.findViewById<TextView>(R.id.text_view_description).text = item.description
            // The counter shows the number of entries in playlist_items. For example, a playlist
            // with 3 entries displays "3".
            itemView.findViewById<TextView>(R.id.counter_text_view).text = item.playlist_items.size.toString()
        }
    }
}
