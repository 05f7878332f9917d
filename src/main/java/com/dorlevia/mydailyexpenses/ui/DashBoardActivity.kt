/*
 * Builds the app's main screen. On creation it reads every stored transaction, totals the credits
 * and debits whose month label matches the current month and year, shows income, expenses and
 * balance as text, and draws their percentage split as a two-slice pie chart. A two-column grid of
 * six options reports taps back through OnItemClick, which picks the action by position. A banner
 * ad is created at the end of onCreate and released in onDestroy. Back presses read the shared
 * App.ratingsubmited value to choose between a rating prompt and closing.
 */
package com.dorlevia.mydailyexpenses.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.android.play.core.review.ReviewManagerFactory
import com.dorlevia.mydailyexpenses.Interfaces.DashboardItemListClick
import com.dorlevia.mydailyexpenses.R
import com.dorlevia.mydailyexpenses.adapter.ItemlistAdapter
import com.dorlevia.mydailyexpenses.db.DataBaseHelper
import com.dorlevia.mydailyexpenses.model.DataModel
import com.dorlevia.mydailyexpenses.model.TranSactionAllModel
import com.dorlevia.mydailyexpenses.util.App
import com.dorlevia.mydailyexpenses.util.AudienceNetworkInitializeHelper

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class DashBoardActivity : AppCompatActivity(), DashboardItemListClick {

    /**
     * The order of these entries sets the positions that OnItemClick switches on, so reordering
     * them changes which screen each tile opens.
     */
    private val optionlist = ArrayList<DataModel>()
    private lateinit var pieChart: PieChart
    /**
     * Filled once in onCreate, income first and expenses second; the same order is used for the
     * colors list.
     */
    var pieslicelist: MutableList<PieEntry> = ArrayList()
    private var colors = ArrayList<Int>()
    lateinit var globalApdata: App
    private lateinit var dataBaseHelper: DataBaseHelper
    /**
     * These totals are computed only in onCreate, so the figures on screen reflect the database as
     * it was when the activity was created.
     */
    private var balance = 0.0
    private var total_credit = 0.0
    private var total_debit = 0.0
    private var incomePercent = 0.0
    private var expensesPercent = 0.0
    private var totaltransaction = 0.0
    private var year = 0
    private lateinit var monthName: String
    /**
     * Read when the field is initialised; monthName comes from this instance while year comes from
     * a separate Calendar.getInstance() call.
     */
    var cal = Calendar.getInstance();
    private var alltransactionlist = arrayListOf<TranSactionAllModel>()
    private lateinit var mRecyclerView: RecyclerView


    private lateinit var pieData: PieData
    private lateinit var pieDataSet: PieDataSet
    private lateinit var adView: AdView
    private lateinit var monthly_income : TextView
    private lateinit var monthly_expenses : TextView
    private lateinit var monthly_balance :TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        AudienceNetworkInitializeHelper.initialize(this)

        mRecyclerView = findViewById(R.id.optionlist)
        pieChart = findViewById(R.id.pie_chart)
        monthly_income = findViewById(R.id.txt_income)
        monthly_expenses = findViewById(R.id.txt_expenses)
        monthly_balance = findViewById(R.id.txt_balance)

        dataBaseHelper = DataBaseHelper.getInstance(this)
        // The long month name follows the default locale, and it must equal the month part of each
        // row's stored month_year text for that row to count.
        monthName =  cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
        year =  Calendar.getInstance().get(Calendar.YEAR)

        // pie chart data
        pieChart.setDrawSlicesUnderHole(true)
        pieChart.setDrawCenterText(true)
        pieChart.setCenterText(monthName+"\n"+year)
        pieChart.setCenterTextColor(resources.getColor(R.color.white))

        alltransactionlist = dataBaseHelper.readAllTransaction()

        // Sums this month's credits.
        for (i in 0..alltransactionlist.size-1) {
            // The key is the month name, one space, then the year; a row stored under another
            // locale's month name never matches.
            if (alltransactionlist[i].month_year == monthName+" "+year) {
                if (alltransactionlist[i].transactionType == "credit") {
                    total_credit += alltransactionlist[i].amount.toDouble()
                }
            }
        }

        // Second pass over the same rows. It collects debits with the same month filter.
        for (i in 0..alltransactionlist.size-1) {
            if (alltransactionlist[i].month_year == monthName+" "+year) { if (alltransactionlist[i].transactionType == "debit") { total_debit+= alltransactionlist[i].amount.toDouble() } }
        }

        // The balance can go negative; for example credit 100 and debit 250 give -150.
        balance = total_credit - total_debit

        // Double.toString keeps the decimal part, so a credit of 300 shows as "Income: 300.0".
        monthly_income.text = "Income: "+total_credit.toString()
        monthly_expenses.text = "Expenses: "+total_debit.toString()
        monthly_balance.text = "Balance: "+balance.toString()

        // Example: credit 300 and debit 100 give a total of 400, so income is 75 and expenses 25.
        // With no rows this month both totals are 0, and both percentages stay 0.
        totaltransaction = total_debit+total_credit
        // The guard keeps a month with no transactions from dividing zero by zero.
        if (totaltransaction > 0) {
            incomePercent = (total_credit/totaltransaction)*100
            expensesPercent =  (total_debit/totaltransaction)*100
        }

        // this creates a list of the entries of pie chart
        pieslicelist.add(PieEntry(incomePercent.toFloat(), 0.0f))
        pieslicelist.add(PieEntry(expensesPercent.toFloat(), 0.0f))

        // sets the pie chart data to the entries
        pieDataSet = PieDataSet(pieslicelist, "")

        // also sets the color of each data entry and add to piechart
        val c = intArrayOf(
            Color.rgb(0, 128, 0),
            Color.rgb(255, 0, 0)
        )
        // Green goes to the first slice (income) and red to the second (expenses), matching the
        // entry order above.
        for (k in c) {
            colors.add(k)
        }
        pieDataSet.colors = colors
        // Slice labels are hidden, so the chart shows only the proportion, with the exact amounts
        // in the text views.
        pieDataSet.setDrawValues(false)
        pieData = PieData(pieDataSet)
        pieChart.data = pieData
        // Both axes animate over 2000 milliseconds.
        pieChart.animateXY(2000,2000)
        pieChart.setHoleColor(resources.getColor(R.color.silver_font))

        pieChart.description.isEnabled = false // removes description
        pieChart.legend.isEnabled = false // removes label (square text where color given)

        // structures the data in a list
        optionlist.add(DataModel(R.drawable.add_income, "Add Earning"))
        optionlist.add(DataModel(R.drawable.add_expenses, "Add Expenses"))
        optionlist.add(DataModel(R.drawable.all_transaction, "All TranSaction"))
        optionlist.add(DataModel(R.drawable.reports, "Reports"))
        optionlist.add(DataModel(R.drawable.settings, "Settings"))
        optionlist.add(DataModel(R.drawable.share, "Share"))


        // The activity passes itself as the click listener, so taps from the adapter arrive in
        // OnItemClick.
        val adapter = ItemlistAdapter(optionlist, this)
        // Two columns put the six options in three rows.
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        mRecyclerView.adapter = adapter
        LoadFBAds()
    }

    override fun onDestroy() {
        // adView is assigned in LoadFBAds, which onCreate calls last.
        adView.destroy()
        super.onDestroy()
    }

    private fun LoadFBAds() {
        // Instantiate an AdView object.
        adView =
            AdView(this, resources.getString(R.string.banner_ad_placement_id), AdSize.BANNER_HEIGHT_50)

        // Find the Ad Container
        val adContainer: LinearLayout = findViewById(R.id.banner_container)

        // Add the ad view to your activity layout
        adContainer.addView(adView)

        // Request an ad
        adView.loadAd()
    }

    /**
     * pos is the grid position and follows optionlist. Positions 0 and 1 finish this activity
     * after starting the add screens, while 2 to 4 leave it on the back stack. Any other position
     * does nothing.
     */
    override fun OnItemClick(view: View, pos: Int) {
        when (pos) {
            0 -> {
                startActivity(Intent(this, AddEarningActivity::class.java))
                finish()
            }
            1 -> {
                startActivity(Intent(this, AddExpensesActivity::class.java))
                finish()
            }
            2 -> startActivity(Intent(this, AllTranSactionActivity::class.java))
            3 -> startActivity(Intent(this, ReportsActivity::class.java))
            4 -> startActivity(Intent(this, SettingsActivity::class.java))
            5 -> {
                val text = "https://play.google.com/store/apps/details?id=com.dorlevia.mydailyexpenses"
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share This App")
                sendIntent.putExtra(Intent.EXTRA_TEXT, text)
                sendIntent.type = "text/plain"
                val shareIntent = Intent.createChooser(sendIntent, "Share This App")
                // The chooser is started only when some installed app can handle a plain-text
                // ACTION_SEND; otherwise the tap does nothing.
                if (sendIntent.resolveActivity(packageManager)!= null) {
                    startActivity(shareIntent)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Only the exact value of a single space shows the prompt. Either dialog button changes
        // the value to "1" or "0", so later back presses close the screen directly.
        if(" "==App.ratingsubmited){
            showRateAppFallbackDialog()
        }else{
            finish()
        }
    }

    private fun OpenGoogleplayRating(){
        val manager = ReviewManagerFactory.create(this)
        // The Play in-app review needs a ReviewInfo, which is obtained asynchronously here before
        // the flow can be launched.
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                // The review flow is launched with the ReviewInfo from the successful request.
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { task2 ->
                    // The flow has finished; nothing else to do.
                }
            } else {
                // if the review flow could not be requested, ask again with the dialog
                showRateAppFallbackDialog()
            }
        }
    }

    private fun showRateAppFallbackDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Rate us")
        builder.setMessage("Liked us? Please rate us on play store")
        // The flag is set before the review flow starts, so the next back press finishes the
        // activity instead of prompting again; the activity stays open meanwhile.
        builder.setPositiveButton("yes") { dialog, which ->
            App.ratingsubmited="1"
            OpenGoogleplayRating()

        }

        // Choosing No records "0" and closes the screen.
        builder.setNegativeButton("No") { dialog, which ->
            App.ratingsubmited="0"
            finish()
        }

        val dialog: AlertDialog = builder.create()

        // Do not dismiss the dialog when users touch outside the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show()
    }
}
