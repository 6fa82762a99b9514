/*
 * A generic RecyclerView adapter that keeps its items in a list and leaves rendering to holder
 * subclasses. onBindViewHolder binds each item. When the holder opts in, it also attaches a click
 * listener to the view that holder chooses. That listener first runs the holder's own doOnClick
 * and then reports the position and item to the shared callback.
 */
package com.pelrono.soundenergy.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the items shown; subclasses build holders in onCreateViewHolder and decide per holder
 * whether clicks are wired.
 */
abstract class BaseAdapter<T>(
    open var onRecyclerClicked: OnRecyclerClicked<T>
) :
    RecyclerView.Adapter<BaseAdapter<T>.GenericViewHolder<T>>() {


    protected var data = ArrayList<T>()

    override fun getItemCount(): Int = data.size

    abstract inner class GenericViewHolder<in T>(view: View) :
        RecyclerView.ViewHolder(view) {

        abstract fun bind(item: T)

        abstract fun setListenerToSpecificView(): View

        abstract fun enableClicks(): Boolean

        open fun doOnClick(position: Int) {}

    }

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericViewHolder<T>

    override fun onBindViewHolder(holder: GenericViewHolder<T>, position: Int) {

        holder.bind(data[position])

        if (holder.enableClicks())
            holder.setListenerToSpecificView().setOnClickListener {
                holder.doOnClick(position)
                onRecyclerClicked.onRecyclerItemClicked(position, data[position])
            }
    }

    interface OnRecyclerClicked<in T> {
        fun onRecyclerItemClicked(position: Int, item: T)
    }

    /**
     * Appends to the current items, unlike addData, which replaces them. Both redraw the whole
     * list.
     */
    fun addNewData(newData: ArrayList<T>) {
        data.addAll(newData)
        this.notifyDataSetChanged()
    }

    fun getItemAt(position: Int) = data[position]


    open fun addData(newData: ArrayList<T>) {
        this.data.clear()
        this.data.addAll(newData)
        this.notifyDataSetChanged()
    }

}
