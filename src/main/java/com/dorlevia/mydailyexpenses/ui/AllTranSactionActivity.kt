package com.dorlevia.mydailyexpenses.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.dorlevia.mydailyexpenses.R
import com.dorlevia.mydailyexpenses.adapter.TransactionAllChildAdapter
import com.dorlevia.mydailyexpenses.db.DataBaseHelper
import com.dorlevia.mydailyexpenses.model.TranSactionAllModel
import com.dorlevia.mydailyexpenses.model.TransactionList

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AllTranSactionActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var back: ImageView
    private lateinit var pageTitle: TextView
    private lateinit var rc_alltransaction: RecyclerView
    private var alltransactionlist: ArrayList<TranSactionAllModel> = ArrayList()
    private var transactiondlisttodisplay: ArrayList<TransactionList> = ArrayList()
    var transactionListAll = ArrayList<TranSactionAllModel>()
    private var mAdapter = TransactionAllChildAdapter(this, alltransactionlist)
    private lateinit var progressBar: ProgressBar
    private lateinit var text_debit: TextView
    private lateinit var text_credit: TextView
    private lateinit var text_balance: TextView
    private var total_debit = 0.0
    private var total_credit = 0.0
    private var balance = 0.0
    private lateinit var txt_filter: TextView
    private lateinit var txt_sort: TextView
    private var year = 0
    private lateinit var transactionList: TransactionList
    var cal = Calendar.getInstance()
    private lateinit var monthName: String
    private var current_month_year = " "
    private var current_month: String? = null
    private lateinit var adView: AdView
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var interstitialAdListener: InterstitialAdListener
    private lateinit var adfacebook: Ad
    private var TAG: String = AllTranSactionActivity::class.java.simpleName
    private lateinit var month_Year: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alltransaction)
        rc_alltransaction = findViewById(R.id.rc_alltransaction)
        back = findViewById(R.id.back)
        pageTitle = findViewById(R.id.text_pagetitle)
        pageTitle.text = "All Transaction"
        val dataBaseHelper = DataBaseHelper.getInstance(this)
        progressBar = findViewById(R.id.progressBar)
        txt_filter = findViewById(R.id.txt_filter)
        txt_sort = findViewById(R.id.txt_sort)
        back.setOnClickListener(this)
        txt_filter.setOnClickListener(this)
        txt_sort.setOnClickListener(this)
        progressBar.visibility = View.VISIBLE
        // Reads the database on the main thread after a 3000 ms delay. The progress bar stays
        // visible until then, and no list is shown before this runs.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                alltransactionlist = dataBaseHelper.readAllTransaction()
                if (alltransactionlist != null && alltransactionlist.size > 0) {
                    // The list is shown only when at least one row was read. Until then the filter
                    // methods' mAdapter.filterList calls go to an adapter that no list shows.
                    mAdapter =
                        TransactionAllChildAdapter(this@AllTranSactionActivity, alltransactionlist)
                    rc_alltransaction.layoutManager =
                        LinearLayoutManager(this@AllTranSactionActivity)
                    rc_alltransaction.adapter = mAdapter
                }
                progressBar.visibility = View.GONE
            }
        }, 3000)
        LoadFBAds()
        // interstitialAd is lateinit, so it must be created before loadInterStitial reads it.
        interstitialAd = InterstitialAd(this, resources.getString(R.string.interstitial_ad_placement_id))
        loadInterStitial()
    }

    private fun loadInterStitial() {
        interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(p0: Ad?) {
                Log.e(TAG, "Interstitial ad displayed.")
            }
            override fun onAdClicked(p0: Ad?) {
                Log.d(TAG, "Interstitial ad clicked!")

            }

            override fun onInterstitialDismissed(p0: Ad?) {
                Log.e(TAG, "Interstitial ad dismissed.")
            }

            override fun onError(p0: Ad?, p1: AdError?) {
                Log.e(TAG, "Interstitial ad failed to load: " + p1?.errorMessage)
            }

            override fun onAdLoaded(p0: Ad?) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!")
              // A null ad in this callback throws here, so adfacebook is only ever set to a real
              // loaded ad.
              adfacebook = p0 ?: throw NullPointerException()
            }

            override fun onLoggingImpression(p0: Ad?) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!")
            }
        }

        val loadAdConfig =
            interstitialAd!!.buildLoadAdConfig().withAdListener(interstitialAdListener)
                .build()
        interstitialAd!!.loadAd(loadAdConfig)

    }

    override fun onBackPressed() {
        // adfacebook is set only by onAdLoaded, so this is true only once the interstitial has
        // loaded. In that case back shows the ad over the screen below as the activity finishes.
        // Otherwise it just finishes.
        if(::adfacebook.isInitialized && adfacebook == interstitialAd) {
            interstitialAd.show()
        }
        finish()

    }

    override fun onDestroy() {
        adView.destroy()
        super.onDestroy()
    }

    /**
     * The banner is added into banner_container and requested once. It loads independently of the
     * interstitial.
     */
    private fun LoadFBAds() {
        //Show FbAds
        adView = AdView(this, resources.getString(R.string.banner_ad_placement_id), AdSize.BANNER_HEIGHT_50)

// Find the Ad Container
        val adContainer = findViewById<View>(R.id.banner_container) as LinearLayout

// Add the ad view to your activity layout
        adContainer.addView(adView)

// Request an ad
        adView.loadAd()
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.back -> {
                // The toolbar back icon shows a loaded interstitial. Otherwise it opens
                // DashBoardActivity without finishing this activity.
                if(interstitialAd.isAdLoaded()) {
                    interstitialAd.show()
                }else{
                    startActivity(Intent(this@AllTranSactionActivity, DashBoardActivity::class.java))
                }

            }
            R.id.txt_filter -> {
                OpenFilterDialog()
            }
            R.id.txt_sort -> {
                OpenSortDialog()
            }
        }
    }

    private fun OpenSortDialog() {
        val builder = AlertDialog.Builder(this@AllTranSactionActivity)
        //get the all list item
        val userColors = arrayOf<CharSequence>("All","Today", "Yesterday", "Last 7 Days","This Month", "Last Month")
        val builder1 = AlertDialog.Builder(this@AllTranSactionActivity)
        builder1.setTitle("Sort By.")
        builder1.setSingleChoiceItems(
            userColors, 0
        ) { dialogInterface, i -> }
        //get current item position for get selected one
        builder1.setPositiveButton(
            "Submit"
        ) { dialogInterface, i ->
            val listView: ListView = (dialogInterface as AlertDialog).listView
            // Position 0 is preselected by setSingleChoiceItems, so Submit without touching the
            // list acts as the first option.
            val checkedItemPosition: Int = listView.checkedItemPosition
            // Branch numbers match the index order of userColors. Changing that array means
            // renumbering these branches.
            when (checkedItemPosition) {
                0 -> {
                   filterAll("All")
                }
                1 -> {
                  filterToday("Today")
                }
                2 -> { filterYesterdayday("Yesterday")}
                3 -> { filterLast7Days("Last 7 Days")}
                4 -> {
                  filtercurrentMonth()
                }
                5 -> {
                   filterLastMonthMonth()
                }
            }
        }

        val alert_user_list = builder1.create()
        alert_user_list.show()
    }



    private fun OpenFilterDialog() {
        val builder = AlertDialog.Builder(this@AllTranSactionActivity)
        //get the all list item
        val userColors =
            arrayOf<CharSequence>("Income", "Expenses", "Current year","Last year")
        val builder1 = AlertDialog.Builder(this@AllTranSactionActivity)
        builder1.setTitle("Filter By.")
        builder1.setSingleChoiceItems(
            userColors, 0
        ) { dialogInterface, i -> }
        //get current item position for get selected one
        builder1.setPositiveButton(
            "Submit"
        ) { dialogInterface, i ->
            val listView: ListView = (dialogInterface as AlertDialog).listView
            val checkedItemPosition: Int = listView.checkedItemPosition
            // Branch numbers match the index order of userColors in this dialog.
            when (checkedItemPosition) {
                0 -> {
                   filterbyIncome("Income")
                }
                1 -> {
                  filterbyExpenses("Expenses")
                }
                2 -> {
                    filterbycurrentyear("current_year")
                }
                3 -> {
                    filterbylastyear("last_year")
                }
            }
        }

        val alert_user_list = builder1.create()
        alert_user_list.show()
    }

    private fun filterbylastyear(lastyear: String) {
        val thisYear: Int = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
        val currentyear = thisYear - 1
        year = currentyear
        val lastyearList = ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {
            val year = array.month_year
            // Substring match on month_year, so any entry whose text contains the four-digit year
            // matches.
            if(year.contains(currentyear.toString())) {
                lastyearList.add(array)
            }
        }
        mAdapter.filterList(lastyearList)
    }

    private fun filterbycurrentyear(currentyear: String) {
        val thisYear: Int = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
        year = thisYear
        val filterByCurrentyear = ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {

            val year = array.month_year
            // Same substring test as the last-year filter, using the current calendar year.
            if(year.contains(thisYear.toString())) {
                filterByCurrentyear.add(array)
            }

        }
        mAdapter.filterList(filterByCurrentyear)

    }

    private fun filterbyExpenses(expenses: String) {
        val transactionbyExpenses = ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {
            val transaction_type = array.transactionType
            // Case-sensitive substring test, so only transactionType values containing lowercase
            // "debit" count as expenses.
            if(transaction_type.contains("debit")) {
                transactionbyExpenses.add(array)
            }
        }
        mAdapter.filterList(transactionbyExpenses)

    }

    private fun filterbyIncome(incomeby: String) {
        val transactionbyIncome = ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {
            val transaction_type = array.transactionType
            // Case-sensitive substring test on "credit" for income.
            if(transaction_type.contains("credit")) {
                transactionbyIncome.add(array)
            }
        }
        mAdapter.filterList(transactionbyIncome)
    }

    private fun filterLastMonthMonth() {
        val calendar = java.util.Calendar.getInstance()
        // Calendar.add rolls the year back too. In January this gives December of the previous
        // year.
        calendar.add(java.util.Calendar.MONTH, -1)
        monthName = calendar.getDisplayName(
            java.util.Calendar.MONTH,
            java.util.Calendar.LONG,
            java.util.Locale.getDefault()
        )
        // Year of the previous month, which differs from the current year in January
        val thisYear: Int = calendar.get(java.util.Calendar.YEAR)
        year = thisYear
        val filterByCurrentMonth = ArrayList<TranSactionAllModel>()
        // Built as "<full month name> <year>" in the device's default locale. month_year must be
        // stored in the same form and language to match.
        current_month_year = "$monthName $year"
        for(array in alltransactionlist) {
            val month = array.month_year
            if(month.contains(current_month_year)) {
                filterByCurrentMonth.add(array)
            }
        }
        mAdapter.filterList(filterByCurrentMonth)
    }

    private fun filtercurrentMonth() {
        val calendar = java.util.Calendar.getInstance()
        monthName = calendar.getDisplayName(
            java.util.Calendar.MONTH,
            java.util.Calendar.LONG,
            java.util.Locale.getDefault()
        )
        // A fresh Calendar is used for the year. Near midnight on the last day of a year it could
        // disagree with the month read above.
        val thisYear: Int = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
        year = thisYear
        val filterbyCURRENT_MONTH = ArrayList<TranSactionAllModel>()
        // Same "<month> <year>" key as the last-month filter, for the current month.
        current_month_year = "$monthName $year"
        for(array in alltransactionlist) {
            val month = array.month_year
            if(month.contains(current_month_year)) {
                filterbyCURRENT_MONTH.add(array)
            }
        }
        mAdapter.filterList(filterbyCURRENT_MONTH)

    }

    private fun filterYesterdayday(yesterday: String) {
        // currentDate must hold dates formatted as MM/dd/yyyy. Locale.US keeps the digits Western
        // whatever the device locale is.
        val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val calendar: java.util.Calendar = java.util.Calendar.getInstance()
        // Subtracting one day rolls over month and year, so the first of a month yields the last
        // day of the previous one.
        calendar.add(java.util.Calendar.DATE, -1)
        val yesterday = dateFormat.format(calendar.time)
        val filterbyYesterday = ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {
            val date = array.currentDate
            if(date.contains(yesterday)) {
                filterbyYesterday.add(array)
            }
        }
        mAdapter.filterList(filterbyYesterday)
    }

    private fun filterLast7Days(last7days: String) {
        // Today and the six days before it, in the MM/dd/yyyy form of stored currentDate values.
        val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val calendar: java.util.Calendar = java.util.Calendar.getInstance()
        val last7Dates = ArrayList<String>()
        for (day in 0..6) {
            last7Dates.add(dateFormat.format(calendar.time))
            calendar.add(java.util.Calendar.DATE, -1)
        }
        val filterbyLast7Days = ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {
            val date = array.currentDate
            if(last7Dates.any { date.contains(it) }) {
                filterbyLast7Days.add(array)
            }
        }
        mAdapter.filterList(filterbyLast7Days)
    }

    private fun filterToday(today_date: String) {
        // Formats today in the same MM/dd/yyyy pattern as stored currentDate values. contains also
        // matches when currentDate carries a time after the date.
        val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val currentDateandTime: String = sdf.format(Date())
        val filterByCurrentDate = java.util.ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {
            val date = array.currentDate
            if(date.contains(currentDateandTime)) {
                filterByCurrentDate.add(array)
            }
        }
        mAdapter.filterList(filterByCurrentDate)
    }

    private fun filterAll(all: String) {
        if(alltransactionlist != null && alltransactionlist.size > 0) {
            // Restores the full list by building a new adapter rather than calling filterList.
            // With no rows it does nothing, and the last filtered view stays on screen.
            mAdapter = TransactionAllChildAdapter(this@AllTranSactionActivity, alltransactionlist)
            rc_alltransaction.layoutManager = LinearLayoutManager(this@AllTranSactionActivity)
            rc_alltransaction.adapter = mAdapter
        }

    }
}
