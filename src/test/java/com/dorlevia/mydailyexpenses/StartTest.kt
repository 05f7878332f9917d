/*
 * Finds the launcher activity from the manifest's MAIN and LAUNCHER intent instead of by class
 * name, then checks that it runs full screen and, after three seconds, starts the dashboard and
 * finishes. It also checks that the dashboard built from that exact intent lists six options.
 */
package com.dorlevia.mydailyexpenses

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.mydailyexpenses.ui.DashBoardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherShowsSplashThenDashboardWithSixOptions() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails unless exactly one activity in the app answers the launcher intent.
        val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        val splashClass = Class.forName(launcher.name) as Class<Activity>
        val splash = Robolectric.buildActivity(splashClass, launch).setup().get()
        // FLAG_FULLSCREEN is one bit of the window flags, so the result of the mask is nonzero
        // only when that bit is set.
        assertTrue(splash.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)

        // Advances the main looper three seconds, enough for the splash's delayed switch to the
        // dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(DashBoardActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val dashboard = Robolectric.buildActivity(DashBoardActivity::class.java, next).setup().get()
        assertEquals(6, dashboard.findViewById<RecyclerView>(R.id.optionlist).adapter!!.itemCount)
    }
}
