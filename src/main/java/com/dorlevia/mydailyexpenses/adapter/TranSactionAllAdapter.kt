/*
 * Shows one row per TransactionList: a month label above a nested RecyclerView. The nested list
 * shows that month's TranSactionAllModel entries through a TransactionAllChildAdapter. Each bind
 * builds a new child adapter and a vertical LinearLayoutManager for the holder's inner list. The
 * inner rows therefore reflect the list held by that month entry at bind time.
 */
package com.dorlevia.mydailyexpenses.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.mydailyexpenses.R
import com.dorlevia.mydailyexpenses.model.TranSactionAllModel
import com.dorlevia.mydailyexpenses.model.TransactionList

import java.util.ArrayList

class TranSactionAllAdapter(
    private val context: Context,
    private val itemlist: ArrayList<TransactionList>
) : RecyclerView.Adapter<TranSactionAllAdapter.CustomViewHolder>() {

    private lateinit var day: String
    private var alltransactionlist: ArrayList<TranSactionAllModel>? = ArrayList()
    private lateinit var  transactionAllChildAdapter: TransactionAllChildAdapter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.transation_all_list_bymonth, parent, false))
    }

    override fun getItemCount(): Int {
        return itemlist.size
    }


    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val list = itemlist[position]

        holder.txt_month.text = list.month_year

        // alltransactionlist and transactionAllChildAdapter are shared fields that every bind
        // overwrites, so they hold only the most recently bound month's data.
        alltransactionlist = itemlist[position].allTransactionlist



        // A null or empty month list skips the setup below, so no new child adapter is attached
        // for that row.
        if (alltransactionlist != null && alltransactionlist!!.size > 0){
            transactionAllChildAdapter = TransactionAllChildAdapter(context, alltransactionlist!!)
            val layoutManager = LinearLayoutManager(context)
            holder.rc_transaction_list.layoutManager = layoutManager
            holder.rc_transaction_list.adapter = transactionAllChildAdapter

        }

    }



    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var txt_month: TextView = view.findViewById(R.id.txt_month)
        var rc_transaction_list: RecyclerView = view.findViewById(R.id.rc_transaction_list)

    }
}
