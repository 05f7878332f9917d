/*
 * Builds a reports screen that reads every transaction once in onCreate, sums credit and debit
 * amounts, and shows the income, expense and balance totals plus a two-slice
 * income-versus-expenses pie chart. The totals are kept in fields that start at 0.0 and are filled
 * only during that single pass. onCreate also sets up a banner ad and an interstitial ad. The
 * interstitialAd field must be assigned before loadInterStitial runs and before any click, and
 * adView must be assigned before onDestroy. The system back key and the on-screen back icon handle
 * the interstitial differently.
 */
package com.dorlevia.mydailyexpenses.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.dorlevia.mydailyexpenses.R
import com.dorlevia.mydailyexpenses.db.DataBaseHelper
import com.dorlevia.mydailyexpenses.model.TranSactionAllModel
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class ReportsActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * After onCreate this holds exactly two entries: income first, then expenses, matching the
     * green-then-red order of the colors list.
     */
    var pieslicelist: MutableList<PieEntry> = ArrayList()
    var cal = Calendar.getInstance()
    private var alltransactionlist: ArrayList<TranSactionAllModel> = ArrayList()
    private lateinit var txt_income: TextView
    private lateinit var txt_expenses: TextView
    private lateinit var txt_balance: TextView
    private lateinit var pageTitle: TextView
    private lateinit var back: ImageView
    private lateinit var adView: AdView
    private lateinit var monthName: String
    private lateinit var pieChart: PieChart
    private val colors: ArrayList<Int> = ArrayList()
    private var balance = 0.0
    private var total_credit = 0.0
    private var total_debit = 0.0
    private var totaltransaction = 0.0
    private var incomePercent = 0.0
    private var expensesPercent = 0.0
    private lateinit var pieDataSet: PieDataSet
    private lateinit var pieData: PieData
    private var year = 0
    private lateinit var interstitialAdListener: InterstitialAdListener
    private lateinit var adfacebook: Ad
    private lateinit var interstitialAd: InterstitialAd
    private var TAG: String = ReportsActivity::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        txt_income = findViewById(R.id.txt_totalincome)
        txt_expenses = findViewById(R.id.txt_totalexpenses)
        txt_balance = findViewById(R.id.txt_totalbalance)
        back = findViewById(R.id.back)
        pageTitle = findViewById(R.id.text_pagetitle)
        pageTitle.text = "Reports"
        pieChart = findViewById(R.id.pie_chart)
        val dbHandler = DataBaseHelper.getInstance(this)
        monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
        year = Calendar.getInstance()[Calendar.YEAR]
        pieChart.setDrawSlicesUnderHole(true)
        pieChart.setDrawCenterText(true)
        pieChart.setCenterText("Report")
        pieChart.setCenterTextColor(resources.getColor(R.color.white))
        back.setOnClickListener(this)
        alltransactionlist = dbHandler.readAllTransaction()
        // Only the exact, case-sensitive types "credit" and "debit" are counted, and rows of any
        // other type add to neither total. For example, rows of credit 500, debit 120 and credit
        // 50 give a credit total of 550, a debit total of 120 and a balance of 430.
        for (i in 0..alltransactionlist.size - 1) {
            if (alltransactionlist[i].transactionType == "credit") {
                total_credit += alltransactionlist[i].amount.toDouble()
            }
            if (alltransactionlist[i].transactionType == "debit") {
                total_debit += alltransactionlist[i].amount.toDouble()
            }
        }

        // The balance is negative when expenses exceed income; nothing clamps it.
        balance = total_credit - total_debit

        // Double's toString is used as is, so 430 is shown as "430.0" and no currency or rounding
        // is applied.
        txt_income.text = "Total Income: " + total_credit.toString()
        txt_expenses.text = "Total Expenses: " + total_debit.toString()
        txt_balance.text = "Total Balance: " + balance.toString()

        //Piechart
        totaltransaction = total_debit + total_credit
        // With no credit or debit rows the total is 0.0, and both percentages stay 0.
        // For example, credit 300 and debit 100 give a total of 400, which is 75% income and 25%
        // expenses.
        if (totaltransaction > 0) {
            incomePercent = total_credit / totaltransaction * 100
            expensesPercent = total_debit / totaltransaction * 100
        }

        // Slice values are percentages rather than raw amounts, so the two slices sum to 100 when
        // there is any data and are both 0 otherwise.
        pieslicelist.add(PieEntry(incomePercent.toFloat(), 0f))
        pieslicelist.add(PieEntry(expensesPercent.toFloat(), 0f))

        pieDataSet = PieDataSet(pieslicelist, "")
        val colorArr = intArrayOf(
            Color.rgb(0, 128, 0),
            Color.rgb(255, 0, 0)
        )
        // Colors are applied to entries by position, so income is drawn green and expenses red.
        for (c in colorArr) colors.add(c)
        pieDataSet.colors = colors
        // Value labels, the description and the legend are all turned off, so the slices carry no
        // text and only the "Report" center text appears.
        pieDataSet.setDrawValues(false)
        pieData = PieData(pieDataSet)
        pieChart.data = pieData
        pieChart.animateXY(2000, 2000)
        pieChart.setHoleColor(resources.getColor(R.color.silver_font))


        pieChart.description.isEnabled = false
        pieChart.legend.isEnabled = false


        //Ads
        LoadFBAds()
        //*Facebook Ads
        // Must be created before loadInterStitial and before any click, because both use this
        // lateinit field.
        interstitialAd = InterstitialAd(this, resources.getString(R.string.interstitial_ad_placement_id))
        loadInterStitial()

    }

    /**
     * Registers a listener and requests the interstitial. The only state the listener changes is
     * adfacebook, which onBackPressed checks. A load error is only logged, and no retry is made.
     */
    private fun loadInterStitial() {
        // Set listeners for the Interstitial Ad
        interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.")
            }

            override fun onAdClicked(ad: Ad?) {
                Log.d(TAG, "Interstitial ad clicked!")
            }

            override fun onInterstitialDismissed(ad: Ad?) {
                Log.e(TAG, "Interstitial ad dismissed.")
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                Log.e(TAG, "Interstitial ad failed to load: ${adError?.errorMessage}")
            }

            override fun onAdLoaded(ad: Ad?) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!")
                // The non-null assertion throws if the SDK ever calls this with a null ad.
                adfacebook = ad!!
            }

            override fun onLoggingImpression(ad: Ad?) {
                Log.d(TAG, "Interstitial ad impression logged!")
            }
        }


        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    override fun onBackPressed() {
        // adfacebook is only assigned in onAdLoaded, so the interstitial is shown only after this
        // instance has loaded. It is shown as the activity finishes; without a loaded ad, back
        // just finishes.
        if (::adfacebook.isInitialized && adfacebook == interstitialAd) {
            interstitialAd.show()
        }
        finish()
    }

    override fun onDestroy() {
        // adView is lateinit and is assigned only in LoadFBAds, which onCreate calls, so onDestroy
        // depends on onCreate having reached that call.
        adView.destroy()
        super.onDestroy()
    }

    /**
     * Must run after setContentView, because the banner is added to the banner_container view from
     * the inflated layout.
     */
    private fun LoadFBAds() {

        // Instantiate an AdView view
        adView =
            AdView(this, resources.getString(R.string.banner_ad_placement_id), AdSize.BANNER_HEIGHT_50)

        // Find the Ad Container
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)

        // Add the ad view to your activity layout
        adContainer.addView(adView)

        // Request an ad
        adView.loadAd()
    }

    override fun onClick(v: View?) {
        // Only the back icon's id is handled. A null view or any other id matches no branch and
        // does nothing.
        when (v?.id) {
            R.id.back -> {
                // When the interstitial is loaded it is shown, and this activity stays open
                // because the dismiss callback only logs. Otherwise DashBoardActivity is started
                // without finishing this activity.
                if (interstitialAd.isAdLoaded) interstitialAd.show() else startActivity(
                    Intent(
                        this,
                        DashBoardActivity::class.java
                    )
                )
            }
        }

    }
}
