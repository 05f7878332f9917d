/*
 * Callback through which the settings adapter reports a tapped row's position.
 */
package com.dorlevia.mydailyexpenses.Interfaces

import android.view.View

interface SettingItemListClick {
    fun OnItemClick(view: View, pos: Int)
}
