/*
 * Room-backed implementation of ConsentDao over the consent table, whose rows hold an id, a type,
 * a lock flag stored as 0 or 1, and two raw text columns. The constructor prepares an insert
 * adapter, an update adapter and a reusable delete statement. Each write wraps its statement in a
 * transaction that commits only if setTransactionSuccessful is reached before endTransaction runs
 * in finally. Reads bind their argument into a pooled RoomSQLiteQuery, map each cursor row to a
 * ConsentEntity, and close the cursor and release the query in finally.
 */
package cz.obrirel.cmp.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConsentDao_Impl implements ConsentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConsentEntity> __insertionAdapterOfConsentEntity;

  private final EntityDeletionOrUpdateAdapter<ConsentEntity> __updateAdapterOfConsentEntity;

  // One compiled DELETE reused across calls; delete acquires it and must release it after use.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ConsentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConsentEntity = new EntityInsertionAdapter<ConsentEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that violates a constraint, such as a duplicate key, is skipped
        // without error; insert then gets -1 instead of a row id.
        return "INSERT OR IGNORE INTO `consent` (`_ID`,`_TYPE`,`_LOCK`,`_RAW`,`_RAW_ITEMS`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsentEntity value) {
        // Nulls go through bindNull because bindString rejects a null value; indices 1 to 5 follow
        // the column order in the query above.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        final int _tmp;
        // The boolean lock is stored as an integer, true as 1 and false as 0; reads turn any
        // nonzero value back into true.
        _tmp = value.getLock() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getRaw() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRaw());
        }
        if (value.getRawItems() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRawItems());
        }
      }
    };
    this.__updateAdapterOfConsentEntity = new EntityDeletionOrUpdateAdapter<ConsentEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by _ID, so a call changes only rows whose id equals the entity's id; OR
        // ABORT fails the statement on a constraint conflict instead of skipping it.
        return "UPDATE OR ABORT `consent` SET `_ID` = ?,`_TYPE` = ?,`_LOCK` = ?,`_RAW` = ?,`_RAW_ITEMS` = ? WHERE `_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsentEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        final int _tmp;
        _tmp = value.getLock() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getRaw() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRaw());
        }
        if (value.getRawItems() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRawItems());
        }
        // Parameter 6 is the WHERE key and reuses the same id as parameter 1, so an update can
        // never change a row's id.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM consent WHERE _ID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ConsentEntity value) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfConsentEntity.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ConsentEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, so 0 means no row had this id.
      _total += __updateAdapterOfConsentEntity.handle(value);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final ConsentEntity value) {
    // The default upsert body runs inside this one transaction, so whatever DAO calls it makes
    // commit or roll back together.
    __db.beginTransaction();
    try {
      ConsentDao.DefaultImpls.upsert(ConsentDao_Impl.this, value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released in finally only after
    // endTransaction, so the next delete can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL, and _ID = NULL is never true, so deleting with null removes
    // nothing and returns 0.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<ConsentEntity> getAll() {
    final String _sql = "SELECT * FROM consent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Column positions are looked up by name rather than assumed from SELECT *, and
    // getColumnIndexOrThrow throws if a column is missing.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "_TYPE");
      final int _cursorIndexOfLock = CursorUtil.getColumnIndexOrThrow(_cursor, "_LOCK");
      final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "_RAW");
      final int _cursorIndexOfRawItems = CursorUtil.getColumnIndexOrThrow(_cursor, "_RAW_ITEMS");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<ConsentEntity> _result = new ArrayList<ConsentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConsentEntity _item;
        final String _tmpId;
        // SQL NULL in a text column becomes null in the entity.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final boolean _tmpLock;
        final int _tmp;
        // The lock column has no null check; a NULL there reads as 0 and so as false.
        _tmp = _cursor.getInt(_cursorIndexOfLock);
        _tmpLock = _tmp != 0;
        final String _tmpRaw;
        if (_cursor.isNull(_cursorIndexOfRaw)) {
          _tmpRaw = null;
        } else {
          _tmpRaw = _cursor.getString(_cursorIndexOfRaw);
        }
        final String _tmpRawItems;
        if (_cursor.isNull(_cursorIndexOfRawItems)) {
          _tmpRawItems = null;
        } else {
          _tmpRawItems = _cursor.getString(_cursorIndexOfRawItems);
        }
        _item = new ConsentEntity(_tmpId,_tmpType,_tmpLock,_tmpRaw,_tmpRawItems);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns the pooled RoomSQLiteQuery
      // even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConsentEntity getConsent(final String id) {
    final String _sql = "SELECT * FROM consent WHERE _ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in delete, a null id matches no row, so the result is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "_TYPE");
      final int _cursorIndexOfLock = CursorUtil.getColumnIndexOrThrow(_cursor, "_LOCK");
      final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "_RAW");
      final int _cursorIndexOfRawItems = CursorUtil.getColumnIndexOrThrow(_cursor, "_RAW_ITEMS");
      final ConsentEntity _result;
      // Only the first matching row is mapped; when nothing matches, the method returns null
      // rather than throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final boolean _tmpLock;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLock);
        _tmpLock = _tmp != 0;
        final String _tmpRaw;
        if (_cursor.isNull(_cursorIndexOfRaw)) {
          _tmpRaw = null;
        } else {
          _tmpRaw = _cursor.getString(_cursorIndexOfRaw);
        }
        final String _tmpRawItems;
        if (_cursor.isNull(_cursorIndexOfRawItems)) {
          _tmpRawItems = null;
        } else {
          _tmpRawItems = _cursor.getString(_cursorIndexOfRawItems);
        }
        _result = new ConsentEntity(_tmpId,_tmpType,_tmpLock,_tmpRaw,_tmpRawItems);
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
  public List<ConsentEntity> getConsentForType(final String type) {
    final String _sql = "SELECT * FROM consent WHERE _TYPE = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds SQL NULL, which _TYPE = ? never matches, so null returns an empty list
    // even for rows whose type is NULL.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    // The row mapping below repeats getAll's, including null handling and lock decoding.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "_TYPE");
      final int _cursorIndexOfLock = CursorUtil.getColumnIndexOrThrow(_cursor, "_LOCK");
      final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "_RAW");
      final int _cursorIndexOfRawItems = CursorUtil.getColumnIndexOrThrow(_cursor, "_RAW_ITEMS");
      final List<ConsentEntity> _result = new ArrayList<ConsentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConsentEntity _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final boolean _tmpLock;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLock);
        _tmpLock = _tmp != 0;
        final String _tmpRaw;
        if (_cursor.isNull(_cursorIndexOfRaw)) {
          _tmpRaw = null;
        } else {
          _tmpRaw = _cursor.getString(_cursorIndexOfRaw);
        }
        final String _tmpRawItems;
        if (_cursor.isNull(_cursorIndexOfRawItems)) {
          _tmpRawItems = null;
        } else {
          _tmpRawItems = _cursor.getString(_cursorIndexOfRawItems);
        }
        _item = new ConsentEntity(_tmpId,_tmpType,_tmpLock,_tmpRaw,_tmpRawItems);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column maps directly to a String or a boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
