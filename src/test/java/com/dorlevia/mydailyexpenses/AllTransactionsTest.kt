/*
 * Checks the all-transactions screen opened through dashboard option 2. Rows written with
 * TestSupport.store appear only after three seconds of main-looper time. Each row shows the
 * two-digit day, the type, the amount with a currency sign, and the month-year, and its colours
 * depend on the type. Other checks cover how the sort and filter dialogs narrow the list, and that
 * choosing either one on an empty or still-loading list shows nothing. rows binds every adapter
 * position, so the checks do not depend on how many rows fit on screen.
 */
package com.dorlevia.mydailyexpenses

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.mydailyexpenses.TestSupport.choose
import com.dorlevia.mydailyexpenses.TestSupport.daysAgo
import com.dorlevia.mydailyexpenses.TestSupport.idle
import com.dorlevia.mydailyexpenses.TestSupport.monthYear
import com.dorlevia.mydailyexpenses.TestSupport.monthsAgo
import com.dorlevia.mydailyexpenses.TestSupport.openFromDashboard
import com.dorlevia.mydailyexpenses.TestSupport.rows
import com.dorlevia.mydailyexpenses.TestSupport.store
import com.dorlevia.mydailyexpenses.TestSupport.text
import com.dorlevia.mydailyexpenses.db.DataBaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AllTransactionsTest {
    private lateinit var db: DataBaseHelper

    @Before
    fun setUp() {
        db = TestSupport.reset()
    }

    @Test
    fun listsStoredRowsAfterDelayWithDaySymbolAndColours() {
        store(db, "300", "credit")
        store(db, "120", "debit", daysAgo(3))
        val screen = openFromDashboard(2)
        val list = screen.findViewById<RecyclerView>(R.id.rc_alltransaction)
        // Right after start the list has no adapter and the progress bar is visible, because the
        // rows are loaded after a delay.
        assertNull(list.adapter)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.progressBar).visibility)

        // Advancing the main looper three seconds lets the delayed load finish and hide the
        // progress bar.
        idle(3)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressBar).visibility)
        // Destructuring takes the first two bound rows, with the credit row expected first.
        val (credit, debit) = rows(list)
        // text_date holds only the day of the row's date, zero-padded, so the 7th shows as 07.
        assertEquals("%02d".format(Calendar.getInstance()[Calendar.DAY_OF_MONTH]), credit.text(R.id.text_date))
        assertEquals("credit", credit.text(R.id.text_transaction_type))
        assertEquals("\u20B9300", credit.text(R.id.text_amount))
        assertEquals(monthYear(Calendar.getInstance()), credit.text(R.id.month_year))
        assertEquals("%02d".format(daysAgo(3)[Calendar.DAY_OF_MONTH]), debit.text(R.id.text_date))
        assertEquals("\u20B9120", debit.text(R.id.text_amount))
        val green = screen.getColor(R.color.green_background_parent_wallet)
        val red = screen.getColor(R.color.red)
        assertEquals(green, credit.findViewById<TextView>(R.id.text_amount).currentTextColor)
        assertEquals(red, debit.findViewById<TextView>(R.id.text_amount).currentTextColor)
        // createdFromResId of the drawable's shadow tells which drawable resource built each row's
        // background.
        assertEquals(R.drawable.button_stroke_bg_summary, shadowOf(credit.background).createdFromResId)
        assertEquals(R.drawable.button_stroke_red_bg_summary, shadowOf(debit.background).createdFromResId)
    }

    @Test
    fun sortAndFilterChoicesNarrowTheList() {
        // Every amount is unique, so an amount identifies its row. The dates range from today back
        // to twelve months ago.
        val stored = listOf(
            Triple("1", "credit", daysAgo(0)), Triple("2", "debit", daysAgo(1)), Triple("3", "credit", daysAgo(3)),
            Triple("4", "debit", daysAgo(10)), Triple("5", "credit", monthsAgo(1)), Triple("6", "debit", monthsAgo(12)))
        stored.forEach { (amount, type, cal) -> store(db, amount, type, cal) }
        val screen = openFromDashboard(2)
        idle(3)
        val list = screen.findViewById<RecyclerView>(R.id.rc_alltransaction)
        fun shown() = rows(list).map { it.text(R.id.text_amount).removePrefix("\u20B9") }
        // Expected rows for month and year choices are computed from the stored dates, because the
        // answer depends on the run date: run on the 2nd, the row from 3 days ago falls in last
        // month.
        fun amountsWhere(keep: (String, Calendar) -> Boolean) = stored.filter { keep(it.second, it.third) }.map { it.first }
        fun pick(control: Int, position: Int): List<String> {
            screen.findViewById<View>(control).performClick()
            choose(position)
            return shown()
        }
        val thisYear = Calendar.getInstance()[Calendar.YEAR]

        // Each choice applies to the full stored list, not to the previous result. Sort 1 keeps
        // only today's row, 2 only yesterday's, and 3 the rows from 0, 1 and 3 days ago but not
        // the one from 10 days ago.
        assertEquals(listOf("1"), pick(R.id.txt_sort, 1))
        assertEquals(listOf("2"), pick(R.id.txt_sort, 2))
        assertEquals(listOf("1", "2", "3"), pick(R.id.txt_sort, 3))
        assertEquals(amountsWhere { _, cal -> monthYear(cal) == monthYear(daysAgo(0)) }, pick(R.id.txt_sort, 4))
        assertEquals(amountsWhere { _, cal -> monthYear(cal) == monthYear(monthsAgo(1)) }, pick(R.id.txt_sort, 5))
        // Filter 0 keeps credit rows and filter 1 keeps debit rows.
        assertEquals(listOf("1", "3", "5"), pick(R.id.txt_filter, 0))
        assertEquals(listOf("2", "4", "6"), pick(R.id.txt_filter, 1))
        // Filters 2 and 3 keep rows from this year and last year. The row from twelve months ago
        // is always last year's, and in January so is the row from one month ago.
        assertEquals(amountsWhere { _, cal -> cal[Calendar.YEAR] == thisYear }, pick(R.id.txt_filter, 2))
        assertEquals(amountsWhere { _, cal -> cal[Calendar.YEAR] == thisYear - 1 }, pick(R.id.txt_filter, 3))
        // Sort 0 brings back every row in the order it was stored.
        assertEquals(stored.map { it.first }, pick(R.id.txt_sort, 0))
    }

    @Test
    fun sortAndFilterOnAnEmptyOrStillLoadingListShowNothing() {
        val screen = openFromDashboard(2)
        // The filter is chosen before idle, while the screen is still loading an empty database;
        // the sort comes after the load.
        screen.findViewById<View>(R.id.txt_filter).performClick()
        choose(0)
        idle(3)
        screen.findViewById<View>(R.id.txt_sort).performClick()
        choose(1)
        // rows gives an empty list both when the adapter is null and when it has no items.
        assertEquals(emptyList<View>(), rows(screen.findViewById(R.id.rc_alltransaction)))
    }
}
