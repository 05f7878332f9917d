/*
 * Holds a title and a subtitle string as one immutable pair.
 */
package com.dorlevia.mydailyexpenses.model

data class SettingsModel(val title: String, val subtitle: String)
