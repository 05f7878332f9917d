/*
 * Collects one earning entry (amount, income source, date, time and channel) through a form,
 * validates it and hands it to DataBaseHelper.insertData as a "credit" row, together with a
 * month-and-year label taken from the picked date. The date picker callback writes the shared
 * Calendar cal and month_year, and the time picker writes hour and minute into the same cal. Save
 * then reads the text fields plus month_year. Each field's TextWatcher hides that field's error
 * label on any edit, and isValidatingTrue reveals the label of the first empty field. A banner ad
 * is placed in onCreate and destroyed in onDestroy, and an interstitial loaded at start may be
 * shown when leaving through either back path.
 */
package com.dorlevia.mydailyexpenses.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.dorlevia.mydailyexpenses.R
import com.dorlevia.mydailyexpenses.db.DataBaseHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Registered as the click listener for both the save button and the back icon, so onClick tells
 * them apart by view id.
 */
class AddEarningActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var pageTitle: TextView
    private lateinit var back: ImageView
    private lateinit var et_amount : EditText
    private lateinit var et_income_source : EditText
    private lateinit var et_current_date : EditText
    private lateinit var et_current_time : EditText
    private lateinit var et_earn_via : EditText
    private lateinit var dataBaseHelper: DataBaseHelper
    private lateinit var amount_error_txt : TextView
    private lateinit var expensetype_error_text : TextView
    private lateinit var todaysdate_error_txt : TextView
    private lateinit var currenttime_error_txt : TextView
    private lateinit var expensevia_error_txt : TextView
    private lateinit var btn_save : Button
    /**
     * year, monthName and month_year are only assigned in the date callback; for example, a day
     * picked in March under an English default locale gives month_year "March" followed by a space
     * and the four-digit year.
     */
    private var year: Int = 0
    private lateinit  var monthName: String
    private lateinit  var month_year: String
    /**
     * Shared by both pickers and both formatters; it starts at the current moment, so each picker
     * opens at now until the user picks a value.
     */
    var cal = Calendar.getInstance()
    private lateinit  var adfacebook: Ad
    private lateinit  var adView: AdView
    private lateinit  var interstitialAdListener: InterstitialAdListener
    private lateinit  var interstitialAd: InterstitialAd
    private var TAG = AddEarningActivity::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addearning)
        // A recreated screen keeps the picked date in its field; this restores its month_year.
        savedInstanceState?.getString("month_year")?.let { month_year = it }
        et_earn_via=findViewById(R.id.et_earn_via)
        et_current_date=findViewById(R.id.et_current_date)
        et_amount=findViewById(R.id.et_amount)
        et_income_source=findViewById(R.id.et_income_source)
        et_current_time=findViewById(R.id.et_current_time)
        amount_error_txt=findViewById(R.id.amount_error_txt)
        expensetype_error_text=findViewById(R.id.expensetype_error_text)
        todaysdate_error_txt=findViewById(R.id.todaysdate_error_txt)
        currenttime_error_txt=findViewById(R.id.currenttime_error_txt)
        expensevia_error_txt=findViewById(R.id.expensevia_error_txt)
        // Fires on every change, including the setText calls from the pickers and the clear()
        // calls after a save, so a stale error label disappears whenever its field changes.
        et_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                amount_error_txt.visibility=View.INVISIBLE
            }

            override fun afterTextChanged(s: Editable) {}
        })
        et_income_source.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                expensetype_error_text.visibility=View.INVISIBLE

            }

            override fun afterTextChanged(s: Editable) {}
        })
        et_current_date.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                todaysdate_error_txt.visibility=View.INVISIBLE

            }

            override fun afterTextChanged(s: Editable) {}
        })
        et_current_time.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                currenttime_error_txt.visibility=View.INVISIBLE

            }

            override fun afterTextChanged(s: Editable) {}
        })
        et_earn_via.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                expensevia_error_txt.visibility=View.INVISIBLE

            }

            override fun afterTextChanged(s: Editable) {}
        })
        btn_save=findViewById(R.id.btn_save)
        back=findViewById(R.id.back)
        pageTitle=findViewById(R.id.text_pagetitle)
        pageTitle.setText("Add Earning")
        btn_save.setOnClickListener(this)
        back.setOnClickListener(this)
        // With focus off, tapping these fields runs their click listeners instead of opening the
        // keyboard, so their text comes only from the picker callbacks.
        et_current_date.isFocusable=false
        et_current_time.isFocusable=false
        dataBaseHelper = DataBaseHelper(this)
         // Created once per onCreate and passed to every DatePickerDialog built by the click
         // listener below.
         var dateSetListener: DatePickerDialog.OnDateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // month_year is built from the picked date, so the row counts in its own month.
                monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                // Qualified because the callback parameter named year shadows the field.
                this@AddEarningActivity.year = cal.get(Calendar.YEAR)
                month_year = "$monthName ${this@AddEarningActivity.year}"
                Log.d("month_name",monthName)
                Log.d("month_name",month_year)
                updateDateInView()
            }
        }


        et_current_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                  var datepickerdialog=DatePickerDialog(this@AddEarningActivity, dateSetListener,
                     // open the picker at the date currently held in cal
                     cal[Calendar.YEAR],
                     cal[Calendar.MONTH],
                     cal[Calendar.DAY_OF_MONTH]
                  )
                 // Dates before the current moment cannot be chosen, so a saved earning is dated
                 // today or later.
                 datepickerdialog.datePicker.minDate = System.currentTimeMillis()
                 datepickerdialog.show()
             }
        })


        et_current_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A fresh listener is built on every tap; it changes only hour and minute of cal,
                // leaving the picked day alone, just as the date callback leaves the time fields
                // alone.
                var timeSetListener: TimePickerDialog.OnTimeSetListener? = object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(timepicker: TimePicker, hourOfDay: Int, minute: Int) {
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        cal.set(Calendar.MINUTE, minute)
                        // Formats on a 24-hour clock to match the true is24HourView flag below,
                        // e.g. 9:05 PM becomes "21:05".
                        et_current_time.setText(SimpleDateFormat("HH:mm").format(cal.time))
                    }
                }
                TimePickerDialog(this@AddEarningActivity,
                    timeSetListener,
                    cal[Calendar.HOUR_OF_DAY],
                    cal[Calendar.MINUTE],
                    true).show()
             }
        })

        // Must run in onCreate because onDestroy calls adView.destroy(), and reading an unassigned
        // lateinit would throw.
        LoadFBAds()
        // Assigned before loadInterStitial, which builds its load config from this object.
        interstitialAd = InterstitialAd(this, resources.getString(R.string.interstitial_ad_placement_id))

    loadInterStitial()

    }



    /**
     * Every callback logs; only onAdLoaded keeps state, storing the loaded Ad in adfacebook so
     * onBackPressed can tell that the interstitial is ready.
     */
    private fun loadInterStitial() {

        interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.")

            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.")
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                // Ad error callback
                Log.e(
                        TAG,
                        "Interstitial ad failed to load: " + adError?.errorMessage
                )

            }

            override fun onAdLoaded(ad: Ad?) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!")
                // The non-null assertion throws if the SDK reports a load with a null ad.
                this@AddEarningActivity.adfacebook=ad!!
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!")
            }
        }
        // The listener reaches the SDK only through this config; loadAd returns at once and the
        // outcome arrives later in the callbacks above.
        val loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        interstitialAd.loadAd(loadAdConfig)
    }


    /**
     * When the interstitial is loaded it is shown as the activity finishes, so back leaves the
     * screen either way.
     */
    override fun onBackPressed() {
        // adfacebook is only set once the interstitial has loaded
        if(this::adfacebook.isInitialized && adfacebook==interstitialAd)
        { interstitialAd.show()
        }
        finish()
    }
    /**
     * Releases the banner created in LoadFBAds before the activity is torn down.
     */
    override fun onDestroy() {
        adView.destroy()
        super.onDestroy()
    }

    /**
     * Builds a 50dp-high banner for the placement id in resources and inserts it into the
     * banner_container layout, then requests an ad.
     */
    private fun LoadFBAds() {
        // Instantiate an AdView object.
        adView = AdView(
                this,
                resources.getString(R.string.banner_ad_placement_id),
                AdSize.BANNER_HEIGHT_50
        )

        // Find the Ad Container
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)

        // Add the ad view to your activity layout
        adContainer.addView(adView)
        // Request an ad
        adView.loadAd()
    }
    /**
     * Written only when a date has been picked, since reading an unassigned lateinit would throw;
     * onCreate reads the same key back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::month_year.isInitialized) outState.putString("month_year", month_year)
    }
    /**
     * Locale.US fixes the digits and the month/day/year order with leading zeros regardless of
     * device settings.
     */
    private fun updateDateInView() {
        val myFormat = "MM/dd/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        et_current_date.setText(sdf.format(cal.time))
    }
    /**
     * Save inserts a row only after validation passes; back leaves through the interstitial or the
     * dashboard.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_save -> {
                if (isValidatingTrue()) {
                    // The same trimmed values that validation checked are stored.
                    var amount = et_amount.text.toString().trim()
                    var income_source = et_income_source.text.toString().trim()
                    var current_date = et_current_date.text.toString().trim()
                    var current_time = et_current_time.text.toString().trim()
                    var earn_via = et_earn_via.text.toString().trim()
                    // month_year comes from the most recent date pick, not from parsing
                    // current_date; the fixed "credit" argument marks the row as an earning.
                    dataBaseHelper.insertData(amount,income_source,current_date,month_year,current_time,earn_via,"credit")
                    // Clearing triggers the watchers, which keeps error labels hidden; cal and
                    // month_year keep their values, but the empty date field makes the next save
                    // fail validation until a date is picked again.
                    et_amount.text.clear()
                    et_income_source.text.clear()
                    et_current_date.text.clear()
                    et_current_time.text.clear()
                    et_earn_via.text.clear()
                    Toast.makeText(this, "Add Earning successfully", Toast.LENGTH_SHORT).show()
                }
            }
            // Unlike onBackPressed, this path does not call finish(), so this activity stays on
            // the back stack under the interstitial or the dashboard.
            R.id.back -> {
                if(interstitialAd.isAdLoaded)
                { interstitialAd.show()
                }
                else{
                    startActivity(Intent(this,DashBoardActivity::class.java))
                }
            }
        }

    }
    /**
     * Checks fields in form order and returns at the first empty one, so at most one new error
     * label appears per tap. Whitespace-only input counts as empty because of the trim.
     */
    private fun isValidatingTrue(): Boolean {
        if (et_amount.text.toString().trim().length == 0) {
            amount_error_txt.visibility = View.VISIBLE
            amount_error_txt.text = "Amount is Required"
            return false
        }

        if (et_income_source.text.toString().trim().length == 0) {
            expensetype_error_text.visibility = View.VISIBLE
            expensetype_error_text.text = "Income Source is Required"
            return false
        }
        if (et_current_date.text.toString().trim().length == 0) {
            todaysdate_error_txt.visibility = View.VISIBLE
            todaysdate_error_txt.text = "Date is Required"
            return false
        }
        if (et_current_time.text.toString().trim().length == 0) {
            currenttime_error_txt.visibility = View.VISIBLE
            currenttime_error_txt.text = "Current Time is Required"
            return false
        }
        if (et_earn_via.text.toString().trim().length == 0) {
            expensevia_error_txt.visibility = View.VISIBLE
            expensevia_error_txt.text = "Income Via is Required"
            return false
        }

        return true
    }
}
