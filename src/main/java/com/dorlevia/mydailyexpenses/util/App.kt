/*
 * Application subclass that installs MultiDex before onCreate and keeps mutable values in its
 * companion object, shared across screens such as SettingsActivity's currency choice. onCreate
 * records the running instance for getInstance.
 */
package com.dorlevia.mydailyexpenses.util

import android.content.Context

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

class App : MultiDexApplication(){

    companion object {
        var position:Int = 0
        var month_year:String=""
        var currency:String="Indian Rupee";
        var ratingsubmited:String=" ";
        lateinit var mInstance: App

        fun getInstance(context: Context): App {
            // onCreate stores the running application, so this returns it once it has started.
            if (!::mInstance.isInitialized) mInstance = App()
            return mInstance
        }
    }

    override fun onCreate() {
        super.onCreate()
        mInstance = this
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so secondary dex files are loaded before other
        // app code needs them.
        MultiDex.install(this)
    }

}
