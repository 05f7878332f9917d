/*
 * Renders single transactions as rows showing the day of month, the type, the amount with a
 * currency symbol and the month label. Each row is colored by whether the entry is a credit or a
 * debit. The currency symbol depends on the shared App.currency string, read at each bind.
 * filterList swaps the whole backing list and redraws every row, so a caller can show a filtered
 * subset without building a new adapter.
 */
package com.dorlevia.mydailyexpenses.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.mydailyexpenses.R
import com.dorlevia.mydailyexpenses.model.TranSactionAllModel
import com.dorlevia.mydailyexpenses.util.App

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class TransactionAllChildAdapter(
    private val context: Context,
    private var itemlist: ArrayList<TranSactionAllModel>
) : RecyclerView.Adapter<TransactionAllChildAdapter.CustomViewHolder>() {

    private lateinit var day: String


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.transation_all_list, parent, false))
    }

    override fun getItemCount(): Int {
        return itemlist.size
    }


    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val list = itemlist[position]

        // Date.parse turns currentDate into epoch milliseconds, and DateFormat.format accepts that
        // Number. An entry dated on the 5th therefore shows "05", and a string that Date.parse
        // can't read throws IllegalArgumentException.
        val simpleDateFormat = SimpleDateFormat("dd")
        day = simpleDateFormat.format(Date.parse(list.currentDate))

        holder.text_date.text = day
        holder.text_transaction_type.text = list.transactionType


        // Only four currency names are matched, and each one picks a prefix symbol for the amount.
        // For any other App.currency value the amount text is not set here.
        if (App.currency == "Indian Rupee") {
            holder.text_amount.text = "\u20B9" + list.amount
        } else if (App.currency == "US Doller") {
            holder.text_amount.text = "$" + list.amount
        } else if (App.currency == "Euro") {
            holder.text_amount.text = "\u20AC" + list.amount
        } else if (App.currency == "Pound") {
            holder.text_amount.text = "\u00A3" + list.amount
        }

        holder.month_year.text = list.month_year


        // Matching is exact and case-sensitive: "credit" gets the green backgrounds and text
        // colors, and "debit" gets the red ones. Any other type leaves the colors unchanged.
        if (list.transactionType == "credit"){
            holder.layout_alltransaction.setBackgroundResource(R.drawable.button_stroke_bg_summary)
            holder.text_date.setBackgroundResource(R.drawable.text_bg_green)
            holder.text_amount.setTextColor(context.resources.getColor(R.color.green_background_parent_wallet))
            holder.text_transaction_type.setTextColor(context.resources.getColor(R.color.green_background_parent_wallet))
            holder.month_year.setTextColor(context.resources.getColor(R.color.green_background_parent_wallet))

        }else if (list.transactionType =="debit"){
            holder.layout_alltransaction.setBackgroundResource(R.drawable.button_stroke_red_bg_summary)
            holder.text_date.setBackgroundResource(R.drawable.button_red_curve_bg_summary)
            holder.text_amount.setTextColor(context.resources.getColor(R.color.red))
            holder.text_transaction_type.setTextColor(context.resources.getColor(R.color.red))
            holder.month_year.setTextColor(context.resources.getColor(R.color.red))
        }
    }

    /**
     * The caller's list is used directly, not copied, and notifyDataSetChanged rebinds all visible
     * rows.
     */
    fun filterList(filteredList: ArrayList<TranSactionAllModel>) {

        itemlist = filteredList
        notifyDataSetChanged()
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var text_date: TextView = view.findViewById(R.id.text_date)
        var text_transaction_type: TextView = view.findViewById(R.id.text_transaction_type)
        var text_amount: TextView = view.findViewById(R.id.text_amount)
        var month_year: TextView = view.findViewById(R.id.month_year)
        var layout_alltransaction: ConstraintLayout = view.findViewById(R.id.layout_alltransaction)

    }
}
