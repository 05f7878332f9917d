/*
 * Callback through which a list adapter reports a tapped row's position.
 */
package com.dorlevia.mydailyexpenses.Interfaces

import android.view.View

interface DashboardItemListClick {
    fun OnItemClick(view: View, pos: Int)
}
