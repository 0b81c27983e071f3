/*
 * This is Room access to the dns_record table: list every row sorted by host, insert a record or
 * replace the row it conflicts with, fetch a record by host, or delete one.
 */
package com.didiglobal.lolly.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DnsRecordDao {
    @Query("SELECT * FROM dns_record ORDER BY host ASC")
    fun getAllRecord(): MutableList<DnsRecord>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(entity: DnsRecord)

    /**
     * This returns null when no row has the host.
     */
    @Query("SELECT * FROM dns_record WHERE host = :host")
    fun getRecordByHost(host: String): DnsRecord?

    @Delete
    fun delete(entity: DnsRecord)
}
