/*
 * Shows every stored transaction in a RecyclerView and lets the user narrow the rows through two
 * single-choice dialogs. The rows are read once by DataBaseHelper.readAllTransaction in a delayed
 * runnable and kept in alltransactionlist. Each dialog maps the checked position to one filter
 * method. That method walks the full list, keeps rows by substring tests on month_year,
 * transactionType or currentDate, and passes them to mAdapter.filterList, so filters never stack.
 * The "All" choice instead rebuilds the adapter over the full list, while onCreate also loads a
 * banner ad and an interstitial, the latter shown from back navigation once it has loaded.
 */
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

/**
 * Acts as its own View.OnClickListener, so back, txt_filter and txt_sort all go through one
 * onClick that dispatches on view id.
 */
class AllTranSactionActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var back: ImageView
    private lateinit var pageTitle: TextView
    private lateinit var rc_alltransaction: RecyclerView
    /**
     * The full set of loaded rows, which every filter reads and none writes, so each filter starts
     * from all transactions. The delayed load replaces this reference rather than adding to it.
     */
    private var alltransactionlist: ArrayList<TranSactionAllModel> = ArrayList()
    private var transactiondlisttodisplay: ArrayList<TransactionList> = ArrayList()
    var transactionListAll = ArrayList<TranSactionAllModel>()
    /**
     * Built at construction over the empty starting list. The delayed load and filterAll replace
     * it with a new adapter over the loaded rows and attach that one to rc_alltransaction.
     */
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
    /**
     * Written by the year and month filters. The month filters read it back straight away to build
     * current_month_year.
     */
    private var year = 0
    private lateinit var transactionList: TransactionList
    var cal = Calendar.getInstance()
    private lateinit var monthName: String
    /**
     * Holds the key of the last month filter: the month's display name, one space, then the year
     * number.
     */
    private var current_month_year = " "
    private var current_month: String? = null
    private lateinit var adView: AdView
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var interstitialAdListener: InterstitialAdListener
    /**
     * Assigned only in the interstitial listener's onAdLoaded, which is why onBackPressed tests
     * isInitialized before reading it.
     */
    private lateinit var adfacebook: Ad
    private var TAG: String = AllTranSactionActivity::class.java.simpleName
    private lateinit var month_Year: String

    /**
     * Wires the three click targets to this activity, shows the progress bar, schedules the
     * database read and then starts both ad loads. interstitialAd is assigned before
     * loadInterStitial because that method builds its load config from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alltransaction)
        rc_alltransaction = findViewById(R.id.rc_alltransaction)
        back = findViewById(R.id.back)
        pageTitle = findViewById(R.id.text_pagetitle)
        pageTitle.text = "All Transaction"
        // Captured by the delayed runnable below, which reads it after onCreate has returned.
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
                if (alltransactionlist.size > 0) {
                    // The list is shown only when at least one row was read. Until then the filter
                    // methods' mAdapter.filterList calls go to an adapter that no list shows.
                    mAdapter =
                        TransactionAllChildAdapter(this@AllTranSactionActivity, alltransactionlist)
                    rc_alltransaction.layoutManager =
                        LinearLayoutManager(this@AllTranSactionActivity)
                    rc_alltransaction.adapter = mAdapter
                }
                // Runs whether or not any rows were found, so an empty result ends with no spinner
                // and no list.
                progressBar.visibility = View.GONE
            }
        }, 3000)
        // Assigns the lateinit adView, which onDestroy later uses. Calling onDestroy without this
        // having run would throw.
        LoadFBAds()
        interstitialAd = InterstitialAd(this, resources.getString(R.string.interstitial_ad_placement_id))
        loadInterStitial()
    }

    /**
     * The listener only logs each event, except onAdLoaded, which also stores the loaded ad for
     * onBackPressed. Loading starts at once, so the ad may be ready before the user leaves.
     */
    private fun loadInterStitial() {
        interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
                Log.e(TAG, "Interstitial ad displayed.")
            }
            override fun onAdClicked(ad: Ad?) {
                Log.d(TAG, "Interstitial ad clicked!")

            }

            override fun onInterstitialDismissed(ad: Ad?) {
                Log.e(TAG, "Interstitial ad dismissed.")
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError?.errorMessage)
            }

            override fun onAdLoaded(ad: Ad?) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!")
              // The !! throws if the SDK passes a null ad. Otherwise adfacebook becomes the ad
              // object that the SDK reported as loaded.
              adfacebook = ad!!
            }

            override fun onLoggingImpression(ad: Ad?) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!")
            }
        }

        val loadAdConfig =
            interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener)
                .build()
        interstitialAd.loadAd(loadAdConfig)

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

    /**
     * Releases the banner before the superclass teardown.
     */
    override fun onDestroy() {
        adView.destroy()
        super.onDestroy()
    }

    /**
     * Creates a banner 50 high for the placement id from resources, adds it to banner_container
     * and requests an ad. The container must exist in activity_alltransaction.
     */
    private fun LoadFBAds() {
        //Show FbAds
        adView = AdView(this, resources.getString(R.string.banner_ad_placement_id), AdSize.BANNER_HEIGHT_50)

// Find the Ad Container
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)

// Add the ad view to your activity layout
        adContainer.addView(adView)

// Request an ad
        adView.loadAd()
    }

    /**
     * The safe call means a null view matches no branch and the click does nothing.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.back -> {
                // This back icon checks isAdLoaded directly, unlike onBackPressed. Neither branch
                // finishes this activity: with no loaded ad it starts DashBoardActivity on top of
                // it.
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

    /**
     * Each option picks a date range to keep rather than reordering rows. Index 0 is preselected,
     * and the empty item listener means nothing changes until Submit.
     */
    private fun OpenSortDialog() {
        //get the all list item
        val sortOptions = arrayOf<CharSequence>("All","Today", "Yesterday", "Last 7 Days","This Month", "Last Month")
        val builder = AlertDialog.Builder(this@AllTranSactionActivity)
        builder.setTitle("Sort By.")
        builder.setSingleChoiceItems(
            sortOptions, 0
        ) { dialogInterface, i -> }
        //get current item position for get selected one
        builder.setPositiveButton(
            "Submit"
        ) { dialogInterface, i ->
            val listView: ListView = (dialogInterface as AlertDialog).listView
            // Reads the choice from the dialog's own ListView. The preselection ensures a valid
            // index even if the user taps nothing.
            val checkedItemPosition: Int = listView.checkedItemPosition
            // Branch numbers match the index order of sortOptions. Changing that array means
            // renumbering these branches.
            when (checkedItemPosition) {
                0 -> {
                   // Rebuilds the adapter from the full list instead of calling filterList.
                   filterAll("All")
                }
                1 -> {
                  filterToday("Today")
                }
                2 -> { filterYesterday("Yesterday")}
                3 -> { filterLast7Days("Last 7 Days")}
                4 -> {
                  filtercurrentMonth()
                }
                5 -> {
                   filterLastMonth()
                }
            }
        }

        val alert_user_list = builder.create()
        alert_user_list.show()
    }



    /**
     * Works like OpenSortDialog but with type and year options. A choice here replaces any earlier
     * sort-dialog choice, since each filter starts again from alltransactionlist.
     */
    private fun OpenFilterDialog() {
        //get the all list item
        val filterOptions =
            arrayOf<CharSequence>("Income", "Expenses", "Current year","Last year")
        val builder = AlertDialog.Builder(this@AllTranSactionActivity)
        builder.setTitle("Filter By.")
        builder.setSingleChoiceItems(
            filterOptions, 0
        ) { dialogInterface, i -> }
        //get current item position for get selected one
        builder.setPositiveButton(
            "Submit"
        ) { dialogInterface, i ->
            val listView: ListView = (dialogInterface as AlertDialog).listView
            val checkedItemPosition: Int = listView.checkedItemPosition
            // Branch numbers match the index order of filterOptions in this dialog.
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

        val alert_user_list = builder.create()
        alert_user_list.show()
    }

    /**
     * Keeps rows whose month_year text contains the previous calendar year. If Calendar.YEAR gives
     * N, the test looks for the digits of N-1 anywhere in month_year.
     */
    private fun filterbylastyear(lastyear: String) {
        val thisYear: Int = Calendar.getInstance().get(Calendar.YEAR)
        val lastYear = thisYear - 1
        year = lastYear
        val lastyearList = ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {
            // This local year holds the row's month_year string and hides the year field inside
            // the loop.
            val year = array.month_year
            if(year.contains(lastYear.toString())) {
                lastyearList.add(array)
            }
        }
        mAdapter.filterList(lastyearList)
    }

    /**
     * Keeps rows whose month_year contains the current year's digits, as a substring match.
     */
    private fun filterbycurrentyear(currentyear: String) {
        val thisYear: Int = Calendar.getInstance().get(Calendar.YEAR)
        year = thisYear
        val filterByCurrentyear = ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {

            val year = array.month_year
            if(year.contains(thisYear.toString())) {
                filterByCurrentyear.add(array)
            }

        }
        mAdapter.filterList(filterByCurrentyear)

    }

    /**
     * Treats debit rows as expenses, using a case-sensitive substring test on transactionType.
     */
    private fun filterbyExpenses(expenses: String) {
        val transactionbyExpenses = ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {
            val transaction_type = array.transactionType
            if(transaction_type.contains("debit")) {
                transactionbyExpenses.add(array)
            }
        }
        mAdapter.filterList(transactionbyExpenses)

    }

    /**
     * Treats credit rows as income, using the same case-sensitive substring test as
     * filterbyExpenses.
     */
    private fun filterbyIncome(incomeby: String) {
        val transactionbyIncome = ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {
            val transaction_type = array.transactionType
            if(transaction_type.contains("credit")) {
                transactionbyIncome.add(array)
            }
        }
        mAdapter.filterList(transactionbyIncome)
    }

    /**
     * Calendar.add moves back one month and rolls the year when needed. The month name comes from
     * the device's default locale, so rows match only if month_year was stored with names from the
     * same locale.
     */
    private fun filterLastMonth() {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        monthName = calendar.getDisplayName(
            Calendar.MONTH,
            Calendar.LONG,
            Locale.getDefault()
        )
        // Year of the previous month, which differs from the current year in January
        val lastMonthYear: Int = calendar.get(Calendar.YEAR)
        year = lastMonthYear
        val filterByLastMonth = ArrayList<TranSactionAllModel>()
        // Uses the year field set just above, giving month name, a space and the year, matched as
        // a substring of month_year.
        current_month_year = "$monthName $year"
        for(array in alltransactionlist) {
            val month = array.month_year
            if(month.contains(current_month_year)) {
                filterByLastMonth.add(array)
            }
        }
        mAdapter.filterList(filterByLastMonth)
    }

    /**
     * Builds the same kind of key as filterLastMonth, but for the present month, with the name in
     * the default locale and the year from a fresh Calendar.
     */
    private fun filtercurrentMonth() {
        val calendar = Calendar.getInstance()
        monthName = calendar.getDisplayName(
            Calendar.MONTH,
            Calendar.LONG,
            Locale.getDefault()
        )
        val thisYear: Int = Calendar.getInstance().get(Calendar.YEAR)
        year = thisYear
        val filterByCurrentMonth = ArrayList<TranSactionAllModel>()
        current_month_year = "$monthName $year"
        for(array in alltransactionlist) {
            val month = array.month_year
            if(month.contains(current_month_year)) {
                filterByCurrentMonth.add(array)
            }
        }
        mAdapter.filterList(filterByCurrentMonth)

    }

    /**
     * Formats the day before now as MM/dd/yyyy in the US locale. Calendar.add handles month and
     * year rollover, so on the first of a month this gives the previous month's last day.
     */
    private fun filterYesterday(yesterday: String) {
        val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -1)
        // This local yesterday hides the parameter of the same name.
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
        val calendar: Calendar = Calendar.getInstance()
        val last7Dates = ArrayList<String>()
        // Produces seven strings, for offsets 0 through 6. The calendar steps back after each
        // format, so day serves only as a counter.
        for (day in 0..6) {
            last7Dates.add(dateFormat.format(calendar.time))
            calendar.add(Calendar.DATE, -1)
        }
        val filterbyLast7Days = ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {
            val date = array.currentDate
            // A row is kept if its currentDate contains any of the seven strings, and any stops at
            // the first match.
            if(last7Dates.any { date.contains(it) }) {
                filterbyLast7Days.add(array)
            }
        }
        mAdapter.filterList(filterbyLast7Days)
    }

    /**
     * Keeps rows whose currentDate contains today's MM/dd/yyyy string. A stored value with extra
     * text around the date still matches.
     */
    private fun filterToday(today_date: String) {
        val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val currentDateandTime: String = sdf.format(Date())
        val filterByCurrentDate = ArrayList<TranSactionAllModel>()
        for(array in alltransactionlist) {
            val date = array.currentDate
            if(date.contains(currentDateandTime)) {
                filterByCurrentDate.add(array)
            }
        }
        mAdapter.filterList(filterByCurrentDate)
    }

    /**
     * When no rows were loaded it does nothing and leaves the current adapter in place. Otherwise
     * it attaches a new adapter and layout manager over the full list.
     */
    private fun filterAll(all: String) {
        if(alltransactionlist.size > 0) {
            mAdapter = TransactionAllChildAdapter(this@AllTranSactionActivity, alltransactionlist)
            rc_alltransaction.layoutManager = LinearLayoutManager(this@AllTranSactionActivity)
            rc_alltransaction.adapter = mAdapter
        }

    }
}
