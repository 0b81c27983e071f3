package com.didiglobal.lolly.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Database of the DNS cache. init opens it once; instance stays null until then. A schema change
 * drops the old cache instead of migrating it, since every row can be fetched again.
 */
@Database(entities = [DnsRecord::class], version = 1, exportSchema = false)
@TypeConverters(RoomConverters::class)
abstract class RoomDb : RoomDatabase() {

    abstract fun dnsRecordDao(): DnsRecordDao

    companion object {
        private const val DB_NAME = "lolly_dns.db"

        @Volatile
        var instance: RoomDb? = null
            private set

        @JvmStatic
        fun init(context: Context) {
            if (instance != null) {
                return
            }
            synchronized(RoomDb::class.java) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.applicationContext, RoomDb::class.java, DB_NAME)
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
        }
    }
}
