/*
 * Shows each DataModel as a row with a title and an image resource, and passes row taps to a
 * DashboardItemListClick. RecyclerView inflates item_list for each holder in onCreateViewHolder,
 * then onBindViewHolder fills it from the list entry at that position. The adapter keeps a
 * reference to the caller's list rather than a copy, so changes to that list appear only after the
 * caller notifies the adapter.
 */
package com.dorlevia.mydailyexpenses.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.mydailyexpenses.Interfaces.DashboardItemListClick
import com.dorlevia.mydailyexpenses.R
import com.dorlevia.mydailyexpenses.model.DataModel

import java.util.ArrayList

class ItemlistAdapter(
    private val itemlist: ArrayList<DataModel>,
    private var dashboardItemListClick: DashboardItemListClick
) : RecyclerView.Adapter<ItemlistAdapter.CustomViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_list, parent, false))
    }

    override fun getItemCount(): Int {
        return itemlist.size
    }


    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val datalist = itemlist[position]
        holder.title_text.text = datalist.title
        holder.img1.setImageResource(datalist.imageitem)
        // Each bind replaces the listener on the items_option layout, so a tap reports the tapped
        // view together with the position bound here.
        holder.items.setOnClickListener { view -> dashboardItemListClick.OnItemClick(view,position) }
    }

    inner class CustomViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var img1: ImageView = view.findViewById(R.id.image_item)
        var title_text :TextView = view.findViewById(R.id.txt_item)
        var items: ConstraintLayout = view.findViewById(R.id.items_option)

    }

}
