package com.dorlevia.mydailyexpenses.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.dorlevia.mydailyexpenses.R

class SplashScreenActivity : AppCompatActivity() {
    // This is the loading time of the splash screen
    private val SPLASH_TIME_OUT:Long = 3000
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //for hiding the notification bar and making full screen
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash_screen)

        //Using handler class to open the dashboard after the delay
        handler.postDelayed({
            //starting a activity
            val intent = Intent(this,DashBoardActivity::class.java)
            // Runs 3000 ms after onCreate on the main looper. Calling finish() afterwards drops
            // the splash, so Back from the dashboard does not return here.
            startActivity(intent)

            //to finish the activity;
            finish()
        }, SPLASH_TIME_OUT)
    }

    // Leaving the splash before the delay ends drops the pending start of the dashboard.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
