/*
 * Binds CategoriesDatabaseModel rows into the item_categories layout for a list whose data and
 * clicks come through BaseAdapter. Each row shows an optional section title and a
 * MeditationTypeView card filled with the subcategory's image, title, count, description and icon,
 * plus a padlock or an arrow depending on lock state. The ViewHolder supplies the card through
 * setListenerToSpecificView and returns true from enableClicks.
 */
package com.pelrono.soundenergy.ui.home.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseAdapter
import com.pelrono.soundenergy.data.local.models.CategoriesDatabaseModel
import com.pelrono.soundenergy.ui.widgets.MeditationTypeView

class CategoriesAdapter(onRecyclerClicked: BaseAdapter.OnRecyclerClicked<CategoriesDatabaseModel>) :
    BaseAdapter<CategoriesDatabaseModel>(onRecyclerClicked) {

    override var onRecyclerClicked: BaseAdapter.OnRecyclerClicked<CategoriesDatabaseModel> =
        onRecyclerClicked

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_categories, parent, false)

        return ViewHolder(row)
    }

    inner class ViewHolder(itemView: View) :
        BaseAdapter<CategoriesDatabaseModel>.GenericViewHolder<CategoriesDatabaseModel>(itemView) {

        override fun setListenerToSpecificView(): View {
            return itemView.findViewById<MeditationTypeView>(R.id.button_item)
        }

        override fun bind(item: CategoriesDatabaseModel) {
            // indexOf returns the first equal item, so with duplicate entries a later copy of the
            // last item matches an earlier index and gets no bottom padding.
            val itemIndex = data.indexOf(item)
            // Only the last row gets the categoryBottomPadding space; other rows are reset to zero
            // because a recycled holder may still carry padding from an earlier last-row bind.
            if (itemIndex == data.size - 1) {
                itemView.findViewById<MeditationTypeView>(R.id.button_item).apply {
                    setPadding(paddingLeft, paddingTop, paddingRight, context.resources.getDimension(R.dimen.categoryBottomPadding).toInt())
                }
            } else {
                itemView.findViewById<MeditationTypeView>(R.id.button_item).apply {
                    setPadding(0, 0, 0, 0)
                }
            }
            itemView.findViewById<TextView>(R.id.text_view_title).apply {
                text = item.categorieName
                // The title uses GONE rather than INVISIBLE, so rows without a header leave no
                // space for it.
                visibility = if (!item.shouldDisplayTitle) View.GONE else View.VISIBLE
            }
            itemView.findViewById<MeditationTypeView>(R.id.button_item).apply {
                setBackgroundImageUrl(item.categorieImage)

                setTitleText(item.subcategorieName)
                setCountText(item.subcategorieCount)
                setDescriptionText(item.subcategorieDescription)
                setSmallIconUrl(item.subcategorieIcon)

                if (item.subcategorieIsLocked) {
                    setRightDrawable(context.getDrawable(R.drawable.ic_padlock)!!)
                } else {
                    setRightDrawable(context.getDrawable(R.drawable.ic_forward_arrow)!!)
                }
            }
        }

        override fun enableClicks(): Boolean {
            return true
        }
    }
}
