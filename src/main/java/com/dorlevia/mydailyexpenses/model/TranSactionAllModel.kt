/*
 * Mirrors one stored transaction without its id as seven mutable strings. Each string defaults to
 * a single space, not an empty string.
 */
package com.dorlevia.mydailyexpenses.model

data class TranSactionAllModel (
        var amount :String=" ",
        var incomeSources : String=" ",
        var currentDate  : String = " ",
        var month_year : String = " ",
        var currentTime : String=" ",
        var earnVia : String = " ",
        var transactionType : String=" "
)
