/*
 * Shows each SettingsModel as a row with a title and subtitle, and passes row taps, with their
 * position, to a SettingItemListClick. The first row is the exception: its subtitle can come from
 * the shared App.currency value instead of the model. That row therefore has to be rebound after
 * App.currency changes before it shows the new value.
 */
package com.dorlevia.mydailyexpenses.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.mydailyexpenses.Interfaces.SettingItemListClick
import com.dorlevia.mydailyexpenses.R
import com.dorlevia.mydailyexpenses.model.SettingsModel
import com.dorlevia.mydailyexpenses.util.App

import java.util.ArrayList

class SettingsAdapter(
    private val itemlist: ArrayList<SettingsModel>,
    private var settingItemListClick: SettingItemListClick
) : RecyclerView.Adapter<SettingsAdapter.CustomViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.settings_list, parent, false))
    }

    override fun getItemCount(): Int {
        return itemlist.size
    }


    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val datalist = itemlist[position]
        holder.title_text.text = datalist.title
        // Example: if App.currency is a single space, row 0 shows its own subtitle, and if it is
        // "Euro", row 0 shows "Euro". Every other row shows its model subtitle.
        if(position == 0){
            if(App.currency == " "){
                holder.subtitle_text.text = datalist.subtitle
            }else{
                holder.subtitle_text.text = App.currency
            }

        }else{
            holder.subtitle_text.text = datalist.subtitle
        }

        // The listener is replaced on every bind, so a recycled holder reports its current
        // position.
        holder.items.setOnClickListener { view -> settingItemListClick.OnItemClick(view,position) }
    }

    inner class CustomViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var title_text :TextView = view.findViewById(R.id.text_title)
        var subtitle_text :TextView = view.findViewById(R.id.text_subtitle)
        var items: ConstraintLayout = view.findViewById(R.id.items_option_settings)

    }

}
