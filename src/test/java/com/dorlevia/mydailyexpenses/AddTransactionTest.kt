/*
 * Checks the add-earning and add-expense screens from the user's side under Robolectric, reading
 * the result straight from the database. Each test starts from an empty database, opens a screen
 * through a dashboard option or builds it directly, fills it through the screen's own date and
 * time pickers, taps save and compares readAllTransaction with the expected rows. fill returns the
 * picked Calendar, and expectedRow rebuilds the date and month-year text from it. The tests also
 * cover the cleared form and toast after a save, a save after the screen is recreated, and the
 * error shown for the first empty field.
 */
package com.dorlevia.mydailyexpenses

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorlevia.mydailyexpenses.TestSupport.idle
import com.dorlevia.mydailyexpenses.TestSupport.latestDialog
import com.dorlevia.mydailyexpenses.TestSupport.monthYear
import com.dorlevia.mydailyexpenses.TestSupport.openFromDashboard
import com.dorlevia.mydailyexpenses.TestSupport.text
import com.dorlevia.mydailyexpenses.db.DataBaseHelper
import com.dorlevia.mydailyexpenses.model.TranSactionAllModel
import com.dorlevia.mydailyexpenses.ui.AddEarningActivity
import com.dorlevia.mydailyexpenses.ui.AddExpensesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AddTransactionTest {
    private lateinit var db: DataBaseHelper
    /**
     * These are the five inputs the earning test expects to be blank after a successful save.
     */
    private val fields = intArrayOf(R.id.et_amount, R.id.et_income_source, R.id.et_current_date, R.id.et_current_time, R.id.et_earn_via)

    @Before
    fun setUp() {
        db = TestSupport.reset()
    }

    /**
     * The text goes in through EditText.setText, so the screen sees it as typed input; the last
     * test relies on this to hide the amount error.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Fills the form, picking the 5th of next month and 21:05 in the screen's own pickers. */
    private fun Activity.fill(): Calendar {
        // Adding one month and then setting the day keeps the date valid: on 31 January,
        // add(MONTH, 1) lands on the last day of February, and setting the day then gives 5
        // February.
        val picked = Calendar.getInstance().apply { add(Calendar.MONTH, 1); set(Calendar.DAY_OF_MONTH, 5) }
        type(R.id.et_amount, "250.5")
        type(R.id.et_income_source, "Salary")
        type(R.id.et_earn_via, "Bank")
        findViewById<View>(R.id.et_current_date).performClick()
        (latestDialog() as DatePickerDialog).apply {
            // updateDate takes a zero-based month, the same as Calendar.MONTH, so picked's month
            // is passed unchanged.
            updateDate(picked[Calendar.YEAR], picked[Calendar.MONTH], 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Runs the main-thread work queued by the click before the time field is tapped, so the
        // next latestDialog is the time picker.
        idle()
        findViewById<View>(R.id.et_current_time).performClick()
        (latestDialog() as TimePickerDialog).apply {
            updateTime(21, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        assertEquals(shownDate(picked), text(R.id.et_current_date))
        assertEquals("21:05", text(R.id.et_current_time))
        return picked
    }

    /**
     * also hands back the Calendar from fill after the save tap, so callers can build the expected
     * row.
     */
    private fun Activity.fillAndSave() = fill().also { findViewById<View>(R.id.btn_save).performClick() }

    /**
     * The month is shown one-based and the day is always 05 because fill picks the 5th: for picked
     * in April 2024 (Calendar.MONTH 3) this gives 04/05/2024.
     */
    private fun shownDate(picked: Calendar) = "%02d/05/%d".format(picked[Calendar.MONTH] + 1, picked[Calendar.YEAR])

    /**
     * The fields follow the order in which store passes them to insertData. The list comparison in
     * the tests needs TranSactionAllModel to compare by value.
     */
    private fun expectedRow(picked: Calendar, type: String) = TranSactionAllModel("250.5", "Salary",
        shownDate(picked), monthYear(picked), "21:05", "Bank", type)

    @Test
    fun addEarningStoresCreditUnderPickedMonthAndClearsForm() {
        val screen = openFromDashboard(0)
        assertTrue(screen is AddEarningActivity)
        val picked = screen.fillAndSave()

        // A one-element list proves exactly one row was inserted, and that an earning is stored
        // with type credit.
        assertEquals(listOf(expectedRow(picked, "credit")), db.readAllTransaction())
        fields.forEach { assertEquals("", screen.text(it)) }
        assertEquals("Add Earning successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun addExpensesStoresDebit() {
        val screen = openFromDashboard(1)
        assertTrue(screen is AddExpensesActivity)
        val picked = screen.fillAndSave()

        assertEquals(listOf(expectedRow(picked, "debit")), db.readAllTransaction())
    }

    @Test
    fun formFilledBeforeTheScreenIsRecreatedSavesUnderPickedMonth() {
        // Each screen is filled and then recreated, as on a configuration change, before save is
        // tapped. The stored row matches only if the new instance still holds the picked date,
        // time and month.
        val picked = listOf(AddEarningActivity::class.java, AddExpensesActivity::class.java).map { screen ->
            val controller = Robolectric.buildActivity(screen).setup()
            controller.get().fill().also {
                // recreate rebuilds the activity, so get() returns the new instance, and it is
                // that instance's save button that is tapped.
                controller.recreate().get().findViewById<View>(R.id.btn_save).performClick()
            }
        }

        // The earning is saved before the expense, so the credit row is expected first.
        assertEquals(listOf(expectedRow(picked[0], "credit"), expectedRow(picked[1], "debit")), db.readAllTransaction())
    }

    @Test
    fun firstEmptyFieldStopsSaveAndShowsOnlyItsError() {
        val screen = openFromDashboard(0)
        // Only the source is typed, so amount is the first empty field when save is tapped.
        screen.type(R.id.et_income_source, "Salary")
        screen.findViewById<View>(R.id.btn_save).performClick()

        val amountError = screen.findViewById<TextView>(R.id.amount_error_txt)
        assertEquals(View.VISIBLE, amountError.visibility)
        assertEquals("Amount is Required", amountError.text.toString())
        // The date field is also empty, yet its error stays hidden, because validation stops at
        // the first empty field.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.todaysdate_error_txt).visibility)
        assertTrue(db.readAllTransaction().isEmpty())

        // Typing into the amount field hides its error at once, without another save.
        screen.type(R.id.et_amount, "5")
        assertEquals(View.INVISIBLE, amountError.visibility)
    }
}
