/*
 * Builds the settings screen from a fixed list of rows shown in a RecyclerView through
 * SettingsAdapter, with the activity passed in as the row click listener. OnItemClick dispatches
 * by row position. Row 0 opens a currency picker that writes the chosen name into the shared
 * App.currency and then refreshes the adapter. Row 2 asks for confirmation and then resets the
 * database through DataBaseHelper. The back icon closes the screen through onClick.
 */
package com.dorlevia.mydailyexpenses.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.mydailyexpenses.Interfaces.SettingItemListClick
import com.dorlevia.mydailyexpenses.R
import com.dorlevia.mydailyexpenses.adapter.SettingsAdapter
import com.dorlevia.mydailyexpenses.db.DataBaseHelper
import com.dorlevia.mydailyexpenses.model.SettingsModel
import com.dorlevia.mydailyexpenses.util.App

class SettingsActivity : AppCompatActivity(),  View.OnClickListener, SettingItemListClick {
    private var globalData: App? = null
    private lateinit var mRecyclerView:RecyclerView
    /**
     * The order of the adds in onCreate fixes the positions OnItemClick tests: index 0 is Currency
     * and index 2 is Database, so reordering rows changes which dialog a tap opens.
     */
    private val optionlist: ArrayList<SettingsModel> = ArrayList()
    private lateinit var adapter: SettingsAdapter
    private lateinit var back:ImageView
    private lateinit var pageTitle:TextView
    private lateinit var dataBaseHelper: DataBaseHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        mRecyclerView = findViewById(R.id.optionlist)
        back = findViewById(R.id.back)
        pageTitle = findViewById(R.id.text_pagetitle)
        pageTitle.setText("Settings")
        optionlist.add(SettingsModel("Currency", "Indian Rupee"));
        optionlist.add(SettingsModel("Payment Mode", "Add Expenses"));
        optionlist.add(SettingsModel("Database", "Delete"));
        optionlist.add(SettingsModel("Suggestion", "Send Suggestion"));
        optionlist.add(SettingsModel("Contact Us", "support@app.example"));
        optionlist.add(SettingsModel("App Version", "1.2.2"));
        // The adapter gets this same list and the activity as its click listener.
        adapter = SettingsAdapter(optionlist,this)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        back.setOnClickListener(this);
    }

    /**
     * pos is an index into optionlist. Positions 1, 3, 4 and 5 match no branch, so tapping those
     * rows does nothing.
     */
    override fun OnItemClick(view: View, pos: Int) {
        if(pos == 0){
            OpenCurrencyDialog()
        }
        else if(pos == 2){
            OpenDeleteDialog()
        }
    }
    private fun OpenDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Alert!")
        builder.setMessage("Do you want to delete All records?")

        builder.setPositiveButton("yes") { dialogInterface, which ->
            dataBaseHelper = DataBaseHelper(this)
            dataBaseHelper.resetDataBase()
        }

        // This handler is empty, so "No" just dismisses the dialog without changing anything.
        builder.setNegativeButton("No") { dialogInterface, which ->
        }

        // Initialize the AlertDialog using builder object
        val dialog = builder.create()

        // Finally, display the alert dialog
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun OpenCurrencyDialog() {
        // The index of each name must match the when branches below. Index 0 is preselected
        // whatever App.currency currently holds.
        val currencies = arrayOf("Indian Rupee", "US Doller", "Euro", "Pound")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Sort By.")
        // The selection is not stored here; Submit reads it back from the dialog's ListView.
        builder.setSingleChoiceItems(currencies,0) { dialogInterface , i  ->

        }
        builder.setPositiveButton(
            "Submit") { dialog, _ ->
            val position = (dialog as AlertDialog).getListView().checkedItemPosition
            when(position){
                0->{
                    App.currency = "Indian Rupee"
                    // Asks the adapter to rebind every row after the shared currency changes.
                    adapter.notifyDataSetChanged()
                }
                1->{
                    App.currency = "US Doller"
                    adapter.notifyDataSetChanged()
                }
                2->{
                    App.currency = "Euro"
                    adapter.notifyDataSetChanged()
                }
                3->{
                    App.currency = "Pound"
                    adapter.notifyDataSetChanged()
                }
            }
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    override fun onClick(p0: View?) {
        // p0 is nullable; a null view makes the safe call yield null, which matches no branch.
        when(p0?.getId()) {
            R.id.back->{
                finish()
            }
        }
    }
}
