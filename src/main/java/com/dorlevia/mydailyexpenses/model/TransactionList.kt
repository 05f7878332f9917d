/*
 * Groups transactions under one month_year key, defaulting to an empty key and a new empty list.
 */
package com.dorlevia.mydailyexpenses.model

data class TransactionList(var  month_year : String = "", var allTransactionlist : ArrayList<TranSactionAllModel> = arrayListOf())
