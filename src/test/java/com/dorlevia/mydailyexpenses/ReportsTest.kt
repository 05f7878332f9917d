/*
 * Checks that the reports screen, opened from dashboard option 3, totals every stored row whatever
 * its month, unlike the dashboard, which counts only this month.
 */
package com.dorlevia.mydailyexpenses

import com.dorlevia.mydailyexpenses.TestSupport.monthsAgo
import com.dorlevia.mydailyexpenses.TestSupport.openFromDashboard
import com.dorlevia.mydailyexpenses.TestSupport.store
import com.dorlevia.mydailyexpenses.TestSupport.text
import com.dorlevia.mydailyexpenses.ui.ReportsActivity
import com.github.mikephil.charting.charts.PieChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    @Test
    fun totalsEveryStoredRowAndChartsTheShares() {
        val db = TestSupport.reset()
        store(db, "300", "credit")
        store(db, "100", "debit")
        // This credit from twelve months ago still counts: income is 400, expenses 100 and the
        // balance 300.
        store(db, "100", "credit", monthsAgo(12))
        val screen = openFromDashboard(3)
        assertTrue(screen is ReportsActivity)

        assertEquals("Total Income: 400.0", screen.text(R.id.txt_totalincome))
        assertEquals("Total Expenses: 100.0", screen.text(R.id.txt_totalexpenses))
        assertEquals("Total Balance: 300.0", screen.text(R.id.txt_totalbalance))
        val chart = screen.findViewById<PieChart>(R.id.pie_chart)
        // The chart shares are income and expenses out of 500: 400 gives 80 and 100 gives 20.
        assertEquals(listOf(80f, 20f), chart.data.dataSet.entries.map { it.value })
    }
}
