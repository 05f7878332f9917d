/*
 * Keeps expense and income transactions in one SQLite table with an integer primary key and seven
 * TEXT columns. Callers share one helper through getInstance. insertData writes one row from seven
 * strings, readAllTransaction turns each row back into a TranSactionAllModel, and resetDataBase
 * drops and recreates the table, which deletes every row. SQLiteOpenHelper calls onCreate when the
 * database is first created and onUpgrade when DB_VERSION rises. The upgrade also drops the table,
 * so stored rows do not survive a version change.
 */
package com.dorlevia.mydailyexpenses.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.dorlevia.mydailyexpenses.model.TranSactionAllModel

class DataBaseHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    companion object {
        private var instance: DataBaseHelper? = null
        /**
         * Creates the shared helper on the first call only; later calls return that same object
         * and ignore the context they pass.
         */
        fun getInstance(context: Context): DataBaseHelper {
            if (instance == null) {
                instance = DataBaseHelper(context)
            }
            return instance!!
        }

        private var DB_VERSION = 1
        private  var DB_NAME = "MyExpense"
        private  var TABLE_NAME = "TransactionTab"
        private  var COLUMN_ID = "_id"
        private  var COLUMN_AMOUNT = "amount"
        private  var COLUMN_BUSINESS = "business"
        private  var COLUMN_DATE = "date"
        private  var COLUMN_MONTH_YEAR = "month_year"
        private  var COLUMN_TIME = "time"
        private  var COLUMN_TRANSACTION_VIA = "via"
        private  var COLUMN_TRANSACTION_TYPE = "transactionType"
        /**
         * Declaring _id as INTEGER PRIMARY KEY makes it an alias of the SQLite rowid, so SQLite
         * assigns it when insertData leaves it out. Every other column is TEXT, so amounts are
         * stored and read back as strings.
         */
        private  var CREATE_TRANSACTION_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_AMOUNT + " TEXT," + COLUMN_BUSINESS + " TEXT," + COLUMN_DATE + " TEXT," + COLUMN_MONTH_YEAR + " TEXT," + COLUMN_TIME + " TEXT," + COLUMN_TRANSACTION_VIA + " TEXT," + COLUMN_TRANSACTION_TYPE + " TEXT" + ")"

    }


    override fun onCreate(db: SQLiteDatabase?) {

        db?.execSQL(CREATE_TRANSACTION_TABLE)

    }

    /**
     * Drops and recreates the table from any old version, so all stored transactions are discarded
     * on upgrade.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

        val drop_table = "DROP TABLE IF EXISTS " + TABLE_NAME
        db?.execSQL(drop_table)
        onCreate(db)
        Log.d("table_upgrade","Table Upgraded")
    }

    /**
     * Arguments map to columns by position, with incomeSources going to business and earnVia going
     * to via. The id is left for SQLite to assign.
     */
    fun insertData(
        amount: String,
        incomeSources: String,
        currentDate: String,
        month_year: String,
        currentTime: String,
        earnVia: String,
        transactionType: String
    ) {
        val db = this.writableDatabase

        val values = ContentValues().apply {
            put(COLUMN_AMOUNT, amount)
            put(COLUMN_BUSINESS, incomeSources)
            put(COLUMN_DATE, currentDate)
            put(COLUMN_MONTH_YEAR, month_year)
            put(COLUMN_TIME, currentTime)
            put(COLUMN_TRANSACTION_VIA, earnVia)
            put(COLUMN_TRANSACTION_TYPE, transactionType)
        }

        db.insert(TABLE_NAME, null, values)
        db.close()
        Log.d("insert_data","data Inserted")
    }


    /**
     * Builds one model per row in the order the cursor returns them, leaving out _id; an empty
     * table gives an empty list.
     */
    fun readAllTransaction(): ArrayList<TranSactionAllModel> {
        val temptranSactionList= arrayListOf<TranSactionAllModel>()

        val db = writableDatabase
        var cursor: Cursor? = null
        val selectQuery = "select * from $TABLE_NAME"

        try {
            cursor = db.rawQuery(selectQuery, null)

        } catch (e: SQLiteException) {
            // Table missing: recreate it and return an empty list
            db.execSQL(CREATE_TRANSACTION_TABLE)
            return arrayListOf()
        }

        // moveToFirst returns false on an empty result, so the loop is skipped and the empty list
        // is returned.
        if (cursor!!.moveToFirst()) {
            while (!cursor.isAfterLast) {



                // Each column is found by name, so the order of columns in the table does not
                // affect the mapping.
                val amount = cursor.getString(cursor.getColumnIndex(COLUMN_AMOUNT))
                val incomeSources = cursor.getString(cursor.getColumnIndex(COLUMN_BUSINESS))
                val currentDate = cursor.getString(cursor.getColumnIndex(COLUMN_DATE))
                val month_year = cursor.getString(cursor.getColumnIndex(COLUMN_MONTH_YEAR))
                val currentTime = cursor.getString(cursor.getColumnIndex(COLUMN_TIME))
                val earnVia = cursor.getString(cursor.getColumnIndex(COLUMN_TRANSACTION_VIA))
                val transactionType = cursor.getString(cursor.getColumnIndex(COLUMN_TRANSACTION_TYPE))



                temptranSactionList.add(
                    TranSactionAllModel(amount ,incomeSources,currentDate  ,month_year,currentTime,earnVia,transactionType))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return temptranSactionList
    }

    /**
     * Drops the table and recreates it with the same schema, which clears all transactions.
     */
    fun resetDataBase() {
        val db = this.writableDatabase
        val del = "DROP TABLE IF EXISTS " + TABLE_NAME
        db.execSQL(del)
        db.execSQL(CREATE_TRANSACTION_TABLE)
        db.close()

    }

}
