/*
 * Shows a list of PlaylistSubModel tracks, each row with its title, a lock icon and a play or
 * pause icon drawn from the item's isPlaying flag. addData replaces the list, and updateSong or
 * updateCurrentSong set isPlaying on every item before a full redraw. Row clicks go to
 * onRecyclerClicked: a first click sends the row's position, and a repeat click on the same row
 * flips isPlaying itself and sends SAME_POSITION_CLICKED_TWICE. setBackgroundId should be called
 * before rows are bound, because bind reads backgroundId for the icon background.
 */
package com.pelrono.soundenergy.ui.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseAdapter
import com.pelrono.soundenergy.data.model.playlist.PlaylistSubModel
import com.pelrono.soundenergy.util.getPlayButtonBackground

class PlayerSheetAdapter(var onRecyclerClicked: BaseAdapter.OnRecyclerClicked<PlaylistSubModel>) :
    RecyclerView.Adapter<PlayerSheetAdapter.ViewHolder>() {

    /**
     * Starts at -2 so that no real position, which is 0 or more, matches it on the first click.
     */
    private var previousClickedPos = -2

    private var data = ArrayList<PlaylistSubModel>()
    private var backgroundId = 0

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // position is the value captured when this row was bound, not read at click time.
                if (position != previousClickedPos) {
                    onRecyclerClicked.onRecyclerItemClicked(position, data[position])
                } else {
                    // Only a repeat click changes isPlaying here; a playing row clicked twice in a
                    // row becomes paused and is redrawn.
                    data[position].isPlaying = !data[position].isPlaying
                    notifyItemChanged(position)
                    onRecyclerClicked.onRecyclerItemClicked(SAME_POSITION_CLICKED_TWICE, data[position])
                }
                // Set after both branches, so clicking row 3 three times sends 3, then 10001, then
                // 10001 again.
                previousClickedPos = position
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_player_sheet, parent, false)
        return ViewHolder(view)
    }



    /**
     * Only items whose id equals songId take isChecked, and all others are set to false, so
     * passing false stops every item.
     */
    fun updateSong(songId: Int, isChecked: Boolean) {
        data.forEach {
            if (it.id == songId) {
                it.isPlaying = isChecked
            } else {
                it.isPlaying = false
            }
        }
        notifyDataSetChanged()
    }

    fun setBackgroundId(backgroundId: Int) {
        this.backgroundId = backgroundId
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the list passed in do
     * not show here.
     */
    fun addData(newData: ArrayList<PlaylistSubModel>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * songId is compared with item ids, not list positions; matching items become playing and all
     * others stop.
     */
    fun updateCurrentSong(songId: Int) {
        data.forEach {
            if (it.id == songId) {
                it.isPlaying = true
            } else {
                it.isPlaying = false
            }
        }
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: PlaylistSubModel) {
            itemView.findViewById<TextView>(R.id.song_name_text_view).text = item.title

            // The first row never shows the lock icon; any other row shows it only when
            // isSubscribed() and item.locked are both true.
            if (adapterPosition == 0) {
                itemView.findViewById<ImageView>(R.id.is_locked_image_view).visibility = View.GONE
            } else {
                if (MeditationApp.isSubscribed() && item.locked) {
                    itemView.findViewById<ImageView>(R.id.is_locked_image_view).visibility =
                        View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.is_locked_image_view).visibility =
                        View.GONE
                }
            }

            // backgroundId is 0 until setBackgroundId is called.
            itemView.findViewById<ImageView>(R.id.icon_image_view).background =
                ContextCompat.getDrawable(itemView.context, getPlayButtonBackground(backgroundId))

            // isPlaying false shows the play icon, and true shows the pause icon.
            if (!item.isPlaying) {
                Glide
                    .with(itemView.context)
                    .load(R.drawable.ic_play_small)
                    .into(itemView.findViewById<ImageView>(R.id.icon_image_view))

            } else {
                Glide
                    .with(itemView.context)
                    .load(R.drawable.ic_pause_small)
                    .into(itemView.findViewById<ImageView>(R.id.icon_image_view))

            }
        }
    }

    companion object {
        // Passed instead of a position when the same item is clicked again in a row
        val SAME_POSITION_CLICKED_TWICE = 10001
    }
}
