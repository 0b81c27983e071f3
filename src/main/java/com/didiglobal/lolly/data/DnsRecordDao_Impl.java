/*
 * Implements DnsRecordDao on a Room database that stores dns_record rows with host, ips, t and
 * load_time columns. Two statement adapters, built once in the constructor, handle writes; each
 * write runs inside its own transaction. Reads take a pooled query, walk a Cursor and rebuild
 * DnsRecord objects field by field. The ips list is stored as one string, converted by
 * RoomConverters on the way in and on the way out, so both directions depend on that converter
 * staying in step with itself.
 */
package com.didiglobal.lolly.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DnsRecordDao_Impl implements DnsRecordDao {
  // Database shared by both adapters and both queries; every method checks that no suspending
  // transaction is active before it uses the database.
  public final RoomDatabase __db;

  // Compiled once and reused, so each insert only rebinds a record onto the same statement.
  public final EntityInsertionAdapter<DnsRecord> __insertionAdapterOfDnsRecord;

  public final EntityDeletionOrUpdateAdapter<DnsRecord> __deletionAdapterOfDnsRecord;

  public DnsRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDnsRecord = new EntityInsertionAdapter<DnsRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that collides on a key instead of failing, which lets
        // insertOrUpdate act as both insert and update.
        return "INSERT OR REPLACE INTO `dns_record` (`host`,`ips`,`t`,`load_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DnsRecord value) {
        // A null host is bound as SQL NULL instead of being skipped, so parameters 1 to 4 always
        // line up with the column list.
        if (value.getHost() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHost());
        }
        final String _tmp;
        // The IpRecord list goes into one text column; a null result from the converter is stored
        // as NULL.
        _tmp = RoomConverters.ipsToString(value.getIps());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // t and load_time are primitives, so they are bound without a null check.
        stmt.bindLong(3, value.getT());
        stmt.bindLong(4, value.getLoadTime());
      }
    };
    // Deletes by host alone; the record's other fields play no part in matching.
    this.__deletionAdapterOfDnsRecord = new EntityDeletionOrUpdateAdapter<DnsRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `dns_record` WHERE `host` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DnsRecord value) {
        if (value.getHost() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHost());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // This DAO declares no required converter classes and calls RoomConverters statically instead.
    return Collections.emptyList();
  }

  @Override
  public void insertOrUpdate(DnsRecord dnsRecord) {
    __db.assertNotSuspendingTransaction();
    // The insert is committed only if it returns normally; if it throws, endTransaction runs
    // without the success mark and the write is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDnsRecord.insert(dnsRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DnsRecord dnsRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the record's host and runs the delete; if no row matches, nothing is removed
      // and no error is raised.
      __deletionAdapterOfDnsRecord.handle(dnsRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DnsRecord getRecordByHost(String host) {
    final String _sql = "SELECT * FROM dns_record WHERE host = ?";
    // The query comes from a shared pool with one bind slot and must go back through release in
    // the finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (host == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, host);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no copied cursor, and null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once per query, so a schema without one of these columns
      // throws here instead of reading the wrong slot.
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfIps = CursorUtil.getColumnIndexOrThrow(_cursor, "ips");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfLoadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "load_time");
      final DnsRecord _result;
      // Only the first row is read; when no row has this host the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new DnsRecord();
        final String _tmpHost;
        if (_cursor.isNull(_cursorIndexOfHost)) {
          _tmpHost = null;
        } else {
          _tmpHost = _cursor.getString(_cursorIndexOfHost);
        }
        _result.setHost(_tmpHost);
        final List<IpRecord> _tmpIps;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfIps)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfIps);
        }
        _tmpIps = RoomConverters.stringToIps(_tmp);
        _result.setIps(_tmpIps);
        final int _tmpT;
        // t and load_time are read without an isNull check, so a NULL stored in either comes back
        // as 0.
        _tmpT = _cursor.getInt(_cursorIndexOfT);
        _result.setT(_tmpT);
        final long _tmpLoadTime;
        _tmpLoadTime = _cursor.getLong(_cursorIndexOfLoadTime);
        _result.setLoadTime(_tmpLoadTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DnsRecord> getAllRecord() {
    // Rows are sorted by host in ascending order; an empty table gives an empty list, not null.
    final String _sql = "SELECT * FROM dns_record ORDER BY host ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfIps = CursorUtil.getColumnIndexOrThrow(_cursor, "ips");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfLoadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "load_time");
      // The list is sized to the row count, so adding rows never makes it grow.
      final List<DnsRecord> _result = new ArrayList<DnsRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DnsRecord _item;
        _item = new DnsRecord();
        final String _tmpHost;
        if (_cursor.isNull(_cursorIndexOfHost)) {
          _tmpHost = null;
        } else {
          _tmpHost = _cursor.getString(_cursorIndexOfHost);
        }
        _item.setHost(_tmpHost);
        final List<IpRecord> _tmpIps;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfIps)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfIps);
        }
        _tmpIps = RoomConverters.stringToIps(_tmp);
        _item.setIps(_tmpIps);
        final int _tmpT;
        _tmpT = _cursor.getInt(_cursorIndexOfT);
        _item.setT(_tmpT);
        final long _tmpLoadTime;
        _tmpLoadTime = _cursor.getLong(_cursorIndexOfLoadTime);
        _item.setLoadTime(_tmpLoadTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
