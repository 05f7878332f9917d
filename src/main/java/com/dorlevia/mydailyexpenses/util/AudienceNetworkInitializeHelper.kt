/*
 * Singleton that starts the Audience Network SDK only when it reports not yet initialized. It
 * registers itself as the init listener, so the result message is logged under
 * "FBAudienceNetwork".
 */
package com.dorlevia.mydailyexpenses.util

import android.content.Context
import android.util.Log

import com.facebook.ads.AudienceNetworkAds

object AudienceNetworkInitializeHelper : AudienceNetworkAds.InitListener {
    fun initialize(context:Context?) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.buildInitSettings(context)
                .withInitListener(this)
                .initialize()
        }
    }

    override fun onInitialized(result: AudienceNetworkAds.InitResult?) {
        Log.d("FBAudienceNetwork", result!!.message)
    }
}
