package com.dorlevia.mydailyexpenses.model

data class SettingsModel(val Title: String, val subtile: String)
