/*
 * Collects one expense from five text fields, checks that none is blank, and saves it through
 * DataBaseHelper.insertData with the type "debit". The date and time fields take their text only
 * from picker dialogs. Both pickers edit the shared Calendar cal, and the date picker also builds
 * month_year, which save passes along with the formatted date. Each field's text watcher hides
 * that field's error label on any edit, while isValidatingTrue shows at most one label per save
 * attempt. A com.facebook.ads banner is attached in onCreate and destroyed in onDestroy, and an
 * interstitial is loaded at once for the back paths to show.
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
 * Serves as its own click listener for the save button and the back image, and onClick picks the
 * action by view id.
 */
class AddExpensesActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var et_current_date: EditText
    internal lateinit var et_current_time: EditText
    private lateinit var et_amount: EditText
    private lateinit var et_income_source: EditText
    private lateinit var et_earn_via: EditText

    private lateinit var dataBaseHelper: DataBaseHelper

    private lateinit var btn_save: Button
    private lateinit var back: ImageView

    private lateinit var pageTitle: TextView

    /**
     * Holds the picked date and time. It starts at the moment the screen is created, so both
     * pickers first open there. Each pick overwrites only its own fields and keeps what the other
     * picker set.
     */
    var cal: Calendar = Calendar.getInstance()

    private lateinit var monthName: String
    private var year: Int = 0
    private lateinit var month_year: String

    private lateinit var todaysdate_error_txt: TextView
    private lateinit var currenttime_error_txt: TextView
    private lateinit var expensevia_error_txt: TextView
    private lateinit var amount_error_txt: TextView
    private lateinit var expensetype_error_text: TextView

    private lateinit var adView: AdView

    private lateinit var interstitialAd: InterstitialAd
    private lateinit var interstitialAdListener: InterstitialAdListener

    private lateinit var adfacebook: Ad

    private var TAG = AddExpensesActivity::class.java.simpleName


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, or those lookups find no views.
        setContentView(R.layout.activity_addexpenses)
        // A recreated screen keeps the picked date in its field; this restores its month_year.
        savedInstanceState?.getString("month_year")?.let { month_year = it }


        et_earn_via = findViewById<EditText>(R.id.et_earn_via)
        et_current_date = findViewById<EditText>(R.id.et_current_date)
        et_amount = findViewById<EditText>(R.id.et_amount)
        et_income_source = findViewById<EditText>(R.id.et_income_source)
        et_current_time = findViewById<EditText>(R.id.et_current_time)


        amount_error_txt = findViewById<TextView>(R.id.amount_error_txt)
        expensetype_error_text = findViewById<TextView>(R.id.expensetype_error_text)
        todaysdate_error_txt = findViewById<TextView>(R.id.todaysdate_error_txt)
        currenttime_error_txt = findViewById<TextView>(R.id.currenttime_error_txt)
        expensevia_error_txt = findViewById<TextView>(R.id.expensevia_error_txt)



        // The five watchers below share one shape. Any edit hides that field's error label,
        // including the clear after a successful save. The before and after callbacks do nothing.
        et_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                amount_error_txt.visibility = View.INVISIBLE

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        et_income_source.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                expensetype_error_text.visibility = View.INVISIBLE

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })


        et_current_date.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                todaysdate_error_txt.visibility = View.INVISIBLE

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        et_current_time.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                currenttime_error_txt.visibility = View.INVISIBLE

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        et_earn_via.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                expensevia_error_txt.visibility = View.INVISIBLE
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })


        btn_save = findViewById<Button>(R.id.btn_save)
        back =  findViewById<ImageView>(R.id.back)


        pageTitle = findViewById(R.id.text_pagetitle)
        pageTitle.text = "Add Expenses"

        btn_save.setOnClickListener(this)
        back.setOnClickListener(this)

        // With focus turned off, these fields can't be typed into, and a tap reaches the click
        // listeners set below, which open the pickers.
        et_current_date.isFocusable = false
        et_current_time.isFocusable = false

        dataBaseHelper = DataBaseHelper(this)

        val datesetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, _year: Int, _month: Int, day: Int) {
                // Only year, month and day change here, so an hour and minute already set by the
                // time picker are kept.
                cal.set(Calendar.YEAR, _year)
                cal.set(Calendar.MONTH, _month)
                cal.set(Calendar.DAY_OF_MONTH, day)
                // month_year is assigned here, from the picked date, and save passes it to
                // insertData. Validation requires a date, and the date field gets text only from
                // this picker, so a save that passes validation has run this block first (in this
                // screen, or in the one it was recreated from, whose month_year onCreate restores).
                monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                year = cal.get(Calendar.YEAR)

                month_year = "$monthName $year"

                Log.d("month_name", monthName)
                Log.d("month_name", month_year)
                updateDateInView()
            }
        }

        et_current_date.setOnClickListener {

            // The month from cal is zero-based, as DatePickerDialog expects. The dialog reopens on
            // the last picked date, if there is one.
            val dialog = DatePickerDialog(
                    this,
                    datesetListener,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DATE)
            )
            // Setting minDate to the current moment disables days before today, so only today or
            // later can be picked.
            dialog.datePicker.minDate = System.currentTimeMillis()

            dialog.show()
        }


        et_current_time.setOnClickListener {
            val listener = object : TimePickerDialog.OnTimeSetListener {
                override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                    cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    cal.set(Calendar.MINUTE, minute)
                    // HH:mm gives 24-hour text, so 9:05 PM becomes "21:05".
                    et_current_time.setText(SimpleDateFormat("HH:mm").format(cal.time))
                }
            }
            // The final true selects the 24-hour picker style, matching the HH:mm text the
            // listener writes.
            TimePickerDialog(this, listener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show()
        }

        // The banner is created here, so adView is initialized before onDestroy needs it.
        loadFBAds()

        interstitialAd =
                InterstitialAd(this, resources.getString(R.string.interstitial_ad_placement_id))

        loadInterStitial()

    }

    /**
     * The listener callbacks only log, except onAdLoaded, which stores the loaded ad in adfacebook
     * for onBackPressed to check. Loading starts here, and the result arrives later through the
     * listener.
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
                Log.e(TAG, "Interstitial ad failed to load: " + adError?.getErrorMessage())
            }

            override fun onAdLoaded(ad: Ad?) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!")
                // The !! throws if the callback is given a null ad.
                adfacebook = ad!!
            }

            override fun onLoggingImpression(ad: Ad?) {
                Log.d(TAG, "Interstitial ad impression logged!")
            }
        }

        var loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()

        interstitialAd.loadAd(loadAdConfig)
    }

    /**
     * Unlike the back image in onClick, the system back always finishes this screen, whether or
     * not an ad was shown.
     */
    override fun onBackPressed() {
        // adfacebook is only set once an interstitial has loaded
        if (::adfacebook.isInitialized && adfacebook == interstitialAd) {
            interstitialAd.show()
        }
        // The ad opens over the screen below, as back without an ad would leave to it.
        finish()
    }

    override fun onDestroy() {
        // The banner is released before the activity's own teardown.
        adView.destroy()
        super.onDestroy()
    }

    private fun loadFBAds() {
        adView =
                AdView(this, resources.getString(R.string.banner_ad_placement_id), AdSize.BANNER_HEIGHT_50)

        // banner_container must exist in activity_addexpenses. The banner is added after any views
        // it already holds.
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
        adContainer.addView(adView)

        adView.loadAd();
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // month_year stays unset until a date is picked, so the key is written only after a pick,
        // and onCreate reads it back on recreation.
        if (::month_year.isInitialized) outState.putString("month_year", month_year)
    }

    private fun updateDateInView() {
        // Locale.US keeps the digits and slashes fixed whatever the device language is. MM prints
        // cal's zero-based month one-based, so month index 2 prints as "03".
        val myFormat = "MM/dd/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        et_current_date.setText(sdf.format(cal.time))
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btn_save -> {

                // When validation fails, nothing is written and the fields keep their text so the
                // user can correct them.
                if (isValidatingTrue()) {

                    val amount = et_amount.text.toString().trim()
                    val income_source = et_income_source.text.toString().trim()
                    val date = et_current_date.text.toString().trim()
                    val time = et_current_time.text.toString().trim()
                    val earn_via = et_earn_via.text.toString().trim()

                    // Two forms of the date are stored. The field's MM/dd/yyyy text is passed as
                    // date, and month_year carries the month name and year from the same pick. The
                    // final argument, "debit", marks the entry type.
                    dataBaseHelper.insertData(
                            amount,
                            income_source,
                            date,
                            month_year,
                            time, earn_via,
                            "debit"
                    )

                    // Clearing fires the watchers and hides any error label. cal and month_year
                    // keep the last pick, so the next date dialog opens on it.
                    et_amount.text.clear()
                    et_income_source.text.clear()
                    et_current_date.text.clear()
                    et_current_time.text.clear()
                    et_earn_via.text.clear()

                    Toast.makeText(this, "Add Expenses successfully", Toast.LENGTH_SHORT).show()

                }

            }
            R.id.back -> {
                // If an interstitial has loaded, it is shown. Otherwise DashBoardActivity is
                // started. Neither branch finishes this screen.
                if (interstitialAd.isAdLoaded) {
                    interstitialAd.show()
                } else {
                    startActivity(Intent(this@AddExpensesActivity, DashBoardActivity::class.java))
                }
            }
        }
    }

    /**
     * Returns true only when all five trimmed fields are non-empty. On false, the label for the
     * first blank field becomes visible with its message.
     */
    private fun isValidatingTrue(): Boolean {

        // Checks run in order and stop at the first empty field, so only one error text shows at a
        // time. Length is checked after trimming, as save trims, so whitespace-only input counts
        // as empty.
        if (et_amount.text.toString().trim().length == 0) {

            amount_error_txt.visibility = View.VISIBLE
            amount_error_txt.text = "Amount is Required"

            return false
        } else if (et_income_source.text.toString().trim().length == 0) {

            expensetype_error_text.visibility = View.VISIBLE
            expensetype_error_text.text = "Expense Source is Required"

            return false
        } else if (et_current_date.text.toString().trim().length == 0) {

            todaysdate_error_txt.visibility = View.VISIBLE
            todaysdate_error_txt.text = "Date is Required"

            return false
        } else if (et_current_time.text.toString().trim().length == 0) {

            currenttime_error_txt.visibility = View.VISIBLE
            currenttime_error_txt.text = "Current Time is Required"

            return false
        } else if (et_earn_via.text.toString().trim().length == 0) {

            expensevia_error_txt.visibility = View.VISIBLE
            expensevia_error_txt.text = "Expense Via is Required"

            return false

        }

        // This point is reached only after every field has passed, so save may read all five
        // fields and month_year.
        return true
    }
}
