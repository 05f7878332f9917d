/*
 * Holds an integer image value and a title as one immutable item.
 */
package com.dorlevia.mydailyexpenses.model

data class DataModel(val  imageitem : Int,val title : String)
