package com.dorlevia.mydailyexpenses

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.mydailyexpenses.db.DataBaseHelper
import com.dorlevia.mydailyexpenses.ui.DashBoardActivity
import com.dorlevia.mydailyexpenses.util.App
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

/** Steps a user takes through the app's own screens, and the rows they work on. */
object TestSupport {
    /** An empty database and the settings of a first start; the statics outlive a test. */
    fun reset(): DataBaseHelper {
        DataBaseHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        App.currency = "Indian Rupee"
        App.ratingsubmited = " "
        return DataBaseHelper.getInstance(RuntimeEnvironment.getApplication())
    }

    fun daysAgo(days: Int): Calendar = Calendar.getInstance().apply { add(Calendar.DATE, -days) }

    fun monthsAgo(months: Int): Calendar = Calendar.getInstance().apply { add(Calendar.MONTH, -months) }

    fun monthYear(cal: Calendar) =
        cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + cal[Calendar.YEAR]

    /** Stores a row as the add screens do: MM/dd/yyyy date and the month_year of that date. */
    fun store(db: DataBaseHelper, amount: String, type: String, cal: Calendar = Calendar.getInstance()) =
        db.insertData(amount, "source", SimpleDateFormat("MM/dd/yyyy", Locale.US).format(cal.time),
            monthYear(cal), "10:00", "cash", type)

    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    fun <T : Activity> start(activityClass: Class<T>): T = Robolectric.buildActivity(activityClass).setup().get()

    /** Taps the dashboard option at [position] and starts the screen it asks for. */
    fun openFromDashboard(position: Int): Activity {
        val dashboard = start(DashBoardActivity::class.java)
        rows(dashboard.findViewById(R.id.optionlist))[position].findViewById<View>(R.id.items_option).performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Every row of a list as its adapter binds it, whether or not it fits on the screen. */
    fun rows(list: RecyclerView): List<View> {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return emptyList()
        return (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position))
                .also { adapter.bindViewHolder(it, position) }.itemView
        }
    }

    /** The text a screen or a row shows in the TextView [id]. */
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Checks [position] in the latest single-choice dialog and taps Submit. */
    fun choose(position: Int) {
        val dialog = latestDialog() as AlertDialog
        dialog.listView.setItemChecked(position, true)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }
}
