/*
 * Checks the dashboard: this month's totals and pie chart, its six options, back handling on
 * screens that carry ads, the share option, and the rate-us dialog on back. Robolectric shadows
 * read the started intents, the latest dialog and the finishing state. The ad classes here never
 * load an interstitial, so the loaded branch of back is reached by calling the saved listener's
 * onAdLoaded through reflection.
 */
package com.dorlevia.mydailyexpenses

import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.dorlevia.mydailyexpenses.TestSupport.idle
import com.dorlevia.mydailyexpenses.TestSupport.latestDialog
import com.dorlevia.mydailyexpenses.TestSupport.monthYear
import com.dorlevia.mydailyexpenses.TestSupport.monthsAgo
import com.dorlevia.mydailyexpenses.TestSupport.openFromDashboard
import com.dorlevia.mydailyexpenses.TestSupport.rows
import com.dorlevia.mydailyexpenses.TestSupport.start
import com.dorlevia.mydailyexpenses.TestSupport.store
import com.dorlevia.mydailyexpenses.TestSupport.text
import com.dorlevia.mydailyexpenses.db.DataBaseHelper
import com.dorlevia.mydailyexpenses.ui.AllTranSactionActivity
import com.dorlevia.mydailyexpenses.ui.DashBoardActivity
import com.dorlevia.mydailyexpenses.util.App
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.github.mikephil.charting.charts.PieChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private lateinit var db: DataBaseHelper

    @Before
    fun setUp() {
        db = TestSupport.reset()
    }

    @Test
    fun showsThisMonthsTotalsAndChart() {
        store(db, "300", "credit")
        store(db, "100", "debit")
        // The row from last month must not be counted, which leaves income 300, expenses 100 and a
        // balance of 200.
        store(db, "50", "credit", monthsAgo(1))
        val dashboard = start(DashBoardActivity::class.java)

        assertEquals("Income: 300.0", dashboard.text(R.id.txt_income))
        assertEquals("Expenses: 100.0", dashboard.text(R.id.txt_expenses))
        assertEquals("Balance: 200.0", dashboard.text(R.id.txt_balance))
        val chart = dashboard.findViewById<PieChart>(R.id.pie_chart)
        val slices = chart.data.dataSet
        // Slices are percentages of income plus expenses: 300 of 400 gives 75 and 100 of 400 gives
        // 25.
        assertEquals(listOf(75f, 25f), slices.entries.map { it.value })
        assertEquals(listOf(Color.rgb(0, 128, 0), Color.rgb(255, 0, 0)), slices.colors)
        // The centre text is the month and the year on two lines, for example "April\n2024".
        assertEquals(monthYear(Calendar.getInstance()).replace(" ", "\n"), chart.centerText.toString())
        val options = rows(dashboard.findViewById(R.id.optionlist)).map { it.text(R.id.txt_item) }
        assertEquals(listOf("Add Earning", "Add Expenses", "All TranSaction", "Reports", "Settings", "Share"), options)
    }

    @Test
    fun adsNeverFillSoBackButtonsTakeTheirNoAdBranch() {
        // Clears the static initialized flag, which outlives earlier tests, so the next assert
        // shows that starting the dashboard sets it.
        AudienceNetworkAds::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        val dashboard = start(DashBoardActivity::class.java)
        assertTrue(AudienceNetworkAds.isInitialized(dashboard))
        val screen = start(AllTranSactionActivity::class.java)
        assertTrue(screen.findViewById<LinearLayout>(R.id.banner_container).getChildAt(0) is AdView)

        // With no loaded interstitial, the screen's back button starts the dashboard without
        // finishing, while system back finishes the screen.
        screen.findViewById<View>(R.id.back).performClick()
        assertEquals(DashBoardActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertFalse(screen.isFinishing)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun backWithALoadedInterstitialShowsItAndLeavesTheScreen() {
        // Positions 0 to 3 open the add-earning, add-expense, all-transactions and reports
        // screens.
        for (position in 0..3) {
            val screen = openFromDashboard(position)
            fun field(name: String) = screen.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(screen)
            // The private ad and its listener are read by field name; onAdLoaded is then called by
            // hand, because no ad ever loads here.
            val ad = field("interstitialAd") as InterstitialAd
            (field("interstitialAdListener") as InterstitialAdListener).onAdLoaded(ad)
            screen.onBackPressed()
            // The screen's class name is the failure message, so a failure names the screen that
            // did not finish.
            assertTrue(screen.javaClass.simpleName, screen.isFinishing)
        }
    }

    /**
     * Taps option 5 on a new dashboard and returns the intent it started, or null if it started
     * none.
     */
    private fun tapShare(): Intent? {
        val dashboard = start(DashBoardActivity::class.java)
        rows(dashboard.findViewById(R.id.optionlist))[5].findViewById<View>(R.id.items_option).performClick()
        return shadowOf(dashboard).nextStartedActivity
    }

    @Test
    fun shareStartsChooserOnlyWhenAnAppTakesPlainText() {
        // With no app registered for text/plain, tapping Share starts nothing.
        assertNull(tapShare())

        // Registers an app that handles ACTION_SEND with text/plain, so the share action finds a
        // handler.
        val handler = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "Share" } }
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"), handler)
        val chooser = tapShare()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share This App", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The one-argument getParcelableExtra is deprecated on newer Android versions but still
        // works.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://play.google.com/store/apps/details?id=com.dorlevia.mydailyexpenses", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Back on the dashboard shows a "Rate us" dialog instead of finishing. reset sets
     * ratingsubmited to a blank, so the dialog is offered.
     */
    private fun rateDialogOnBack(): Pair<DashBoardActivity, AlertDialog> {
        val dashboard = start(DashBoardActivity::class.java)
        dashboard.onBackPressed()
        val dialog = latestDialog() as AlertDialog
        assertEquals("Rate us", shadowOf(dialog).title)
        return dashboard to dialog
    }

    @Test
    fun rateNoFinishesAndIsNotAskedAgain() {
        val (dashboard, dialog) = rateDialogOnBack()
        // No stores "0" in App.ratingsubmited and finishes the dashboard.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("0", App.ratingsubmited)
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun rateYesAsksReviewLibraryAndShowsDialogAgainWhenItFails() {
        val (dashboard, dialog) = rateDialogOnBack()
        // Yes stores "1". One second later a new, different "Rate us" dialog is showing and the
        // dashboard stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1)
        assertEquals("1", App.ratingsubmited)
        val again = latestDialog() as AlertDialog
        assertNotSame(dialog, again)
        assertTrue(again.isShowing)
        assertEquals("Rate us", shadowOf(again).title)
        assertFalse(dashboard.isFinishing)
    }
}
