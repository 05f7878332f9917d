/*
 * Checks the settings screen's option rows, the currency choice and the delete-all confirmation.
 * The chosen currency lands in the static App.currency. It then shows as the subtitle of row 0 and
 * as the amount prefix on an all-transactions screen started afterwards. reset sets the currency
 * back to Indian Rupee before each test. Deleting all rows happens only when the dialog's positive
 * button is pressed.
 */
package com.dorlevia.mydailyexpenses

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.mydailyexpenses.TestSupport.choose
import com.dorlevia.mydailyexpenses.TestSupport.idle
import com.dorlevia.mydailyexpenses.TestSupport.latestDialog
import com.dorlevia.mydailyexpenses.TestSupport.openFromDashboard
import com.dorlevia.mydailyexpenses.TestSupport.rows
import com.dorlevia.mydailyexpenses.TestSupport.start
import com.dorlevia.mydailyexpenses.TestSupport.store
import com.dorlevia.mydailyexpenses.TestSupport.text
import com.dorlevia.mydailyexpenses.db.DataBaseHelper
import com.dorlevia.mydailyexpenses.ui.AllTranSactionActivity
import com.dorlevia.mydailyexpenses.ui.SettingsActivity
import com.dorlevia.mydailyexpenses.util.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var db: DataBaseHelper

    @Before
    fun setUp() {
        db = TestSupport.reset()
    }

    /**
     * The tap goes to the row's clickable child view, not to the row view itself.
     */
    private fun tapRow(screen: SettingsActivity, position: Int) =
        rows(screen.findViewById(R.id.optionlist))[position].findViewById<View>(R.id.items_option_settings).performClick()

    @Test
    fun currencyChoiceShowsInRowZeroAndTransactionAmounts() {
        store(db, "300", "credit")
        val screen = openFromDashboard(4) as SettingsActivity
        val list = screen.findViewById<RecyclerView>(R.id.optionlist)
        assertEquals(listOf("Currency", "Payment Mode", "Database", "Suggestion", "Contact Us", "App Version"),
            rows(list).map { it.text(R.id.text_title) })

        tapRow(screen, 0)
        // Position 1 in the currency dialog is US Doller, spelled as the app shows it.
        choose(1)
        assertEquals("US Doller", App.currency)
        // rows binds the rows again from the adapter, so this reads the subtitle as it is after
        // the change.
        assertEquals("US Doller", rows(list)[0].text(R.id.text_subtitle))
        // The new all-transactions screen reads the static currency, so its amount uses the dollar
        // sign instead of the rupee sign.
        val transactions = start(AllTranSactionActivity::class.java)
        idle(3)
        val amount = rows(transactions.findViewById(R.id.rc_alltransaction))[0].findViewById<TextView>(R.id.text_amount)
        assertEquals("$300", amount.text.toString())

        // The back button closes the settings screen itself.
        screen.findViewById<View>(R.id.back).performClick()
        assertTrue(screen.isFinishing)
    }

    /**
     * Row 2 opens the delete confirmation. Its message is checked before the given button is
     * pressed, and idle runs any work that button queues.
     */
    private fun answerDeleteDialog(screen: SettingsActivity, button: Int) {
        tapRow(screen, 2)
        val dialog = latestDialog() as AlertDialog
        assertEquals("Do you want to delete All records?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(button).performClick()
        idle()
    }

    @Test
    fun deleteAllAsksFirstAndOnlyYesEmptiesTheTable() {
        store(db, "300", "credit")
        store(db, "100", "debit")
        val screen = start(SettingsActivity::class.java)

        // No keeps both rows; only a later Yes empties the table.
        answerDeleteDialog(screen, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, db.readAllTransaction().size)
        answerDeleteDialog(screen, DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, db.readAllTransaction().size)
    }
}
