/*
 * Reads and writes rows of the consentViews table, each row keyed by _HASH. Whole-entity writes go
 * through an insert-or-replace adapter and an update adapter matched on the entity's hash.
 * Field-level changes and deletes go through five cached statements addressed by hash or by open
 * time. Two queries turn cursor rows back into ConsentDlgViewsEntity objects. Each write runs in
 * its own transaction on the shared database and commits only when its statement returns without
 * throwing; cached statements are handed back in finally even when execution fails.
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
public final class ContentDlgViewsDao_Impl implements ContentDlgViewsDao {
  // The database every statement and transaction here runs on.
  private final RoomDatabase __db;

  // INSERT OR REPLACE: inserting an entity whose hash already exists replaces that row instead of
  // failing.
  private final EntityInsertionAdapter<ConsentDlgViewsEntity> __insertionAdapterOfConsentDlgViewsEntity;

  // Updates a whole row located by the entity's current _HASH.
  private final EntityDeletionOrUpdateAdapter<ConsentDlgViewsEntity> __updateAdapterOfConsentDlgViewsEntity;

  // Each SharedSQLiteStatement caches one compiled statement; acquire hands it out and release
  // returns it, so one call must release before another can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfSetCloseTmp;

  private final SharedSQLiteStatement __preparedStmtOfSetOpenTmp;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfSetSuccess;

  private final SharedSQLiteStatement __preparedStmtOfClearOldView;

  public ContentDlgViewsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConsentDlgViewsEntity = new EntityInsertionAdapter<ConsentDlgViewsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `consentViews` (`_ID`,`_OPEN_TIMESTAMP`,`_CLOSE_TIMESTAMP`,`_HASH`,`_MANUAL_OPEN`,`_TCSTRING`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          ConsentDlgViewsEntity entity) {
        // A null id is bound as NULL; since _ID is NOT NULL with no default, SQLite aborts that
        // insert even under OR REPLACE.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        // Bind positions follow the column list: open time 2, the entity's success time into
        // _CLOSE_TIMESTAMP at 3, hash 4, manual-open flag 5.
        statement.bindLong(2, entity.getOpenTmp());
        statement.bindLong(3, entity.getSuccessTmp());
        statement.bindLong(4, entity.getHash());
        statement.bindLong(5, entity.getManualOpen());
        if (entity.getTcString() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTcString());
        }
      }
    };
    this.__updateAdapterOfConsentDlgViewsEntity = new EntityDeletionOrUpdateAdapter<ConsentDlgViewsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement; an entity whose hash matches
        // no row changes nothing.
        return "UPDATE OR ABORT `consentViews` SET `_ID` = ?,`_OPEN_TIMESTAMP` = ?,`_CLOSE_TIMESTAMP` = ?,`_HASH` = ?,`_MANUAL_OPEN` = ?,`_TCSTRING` = ? WHERE `_HASH` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          ConsentDlgViewsEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        statement.bindLong(2, entity.getOpenTmp());
        statement.bindLong(3, entity.getSuccessTmp());
        statement.bindLong(4, entity.getHash());
        statement.bindLong(5, entity.getManualOpen());
        if (entity.getTcString() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTcString());
        }
        // The WHERE value is the same hash bound at 4, so an update can locate a row by its key
        // but never move it to a new key.
        statement.bindLong(7, entity.getHash());
      }
    };
    this.__preparedStmtOfSetCloseTmp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE consentViews SET _CLOSE_TIMESTAMP = ?  WHERE _HASH = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetOpenTmp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE consentViews SET _OPEN_TIMESTAMP = ?  WHERE _HASH = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM consentViews WHERE _HASH = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetSuccess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE consentViews SET _TCSTRING = ?  WHERE _HASH = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearOldView = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than: with time 1000, a row opened at 999 is deleted and one opened at 1000
        // is kept.
        final String _query = "DELETE FROM consentViews WHERE _OPEN_TIMESTAMP < ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ConsentDlgViewsEntity view) {
    // Throws if called inside a coroutine-based transaction from another thread, where this
    // blocking call could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // _HASH is a single INTEGER primary key and so aliases SQLite's rowid; the returned id is
      // therefore the bound hash, e.g. 12345 for hash 12345.
      final long _result = __insertionAdapterOfConsentDlgViewsEntity.insertAndReturnId(view);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ConsentDlgViewsEntity view) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle reports rows changed: 1 when a row with that hash exists, 0 otherwise, since the
      // hash is unique.
      _total +=__updateAdapterOfConsentDlgViewsEntity.handle(view);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final ConsentDlgViewsEntity view) {
    __db.beginTransaction();
    try {
      // Runs the interface's default upsert body with this DAO as receiver; the DAO calls it makes
      // join this transaction and commit or roll back together.
      ContentDlgViewsDao.DefaultImpls.upsert(ContentDlgViewsDao_Impl.this, view);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setCloseTmp(final int hash, final long time) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens, in the query's placeholder order: time
    // first, then hash.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetCloseTmp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hash);
    __db.beginTransaction();
    try {
      // Returns 1 when a row with that hash exists and 0 otherwise.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction in finally, so the cached statement is returned even when
      // the update throws.
      __preparedStmtOfSetCloseTmp.release(_stmt);
    }
  }

  @Override
  public int setOpenTmp(final int hash, final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetOpenTmp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hash);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetOpenTmp.release(_stmt);
    }
  }

  @Override
  public int delete(final int hash) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, hash);
    __db.beginTransaction();
    try {
      // Returns 1 when the hash was present and 0 when no row had it.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int setSuccess(final int hash, final String tcString) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSuccess.acquire();
    int _argIndex = 1;
    // A null tcString writes NULL, which the nullable _TCSTRING accepts and which clears any
    // earlier value.
    if (tcString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tcString);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hash);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSuccess.release(_stmt);
    }
  }

  @Override
  public int clearOldView(final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearOldView.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      // Returns how many rows were deleted, 0 when none were older than time.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearOldView.release(_stmt);
    }
  }

  @Override
  public List<ConsentDlgViewsEntity> getAll() {
    final String _sql = "SELECT * FROM consentViews";
    // Taken from a pool with no arguments and returned in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reads the cursor directly without copying it and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once, before the loop, so the result does not rely on the column
      // order of SELECT *; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfOpenTmp = CursorUtil.getColumnIndexOrThrow(_cursor, "_OPEN_TIMESTAMP");
      final int _cursorIndexOfSuccessTmp = CursorUtil.getColumnIndexOrThrow(_cursor, "_CLOSE_TIMESTAMP");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "_HASH");
      final int _cursorIndexOfManualOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "_MANUAL_OPEN");
      final int _cursorIndexOfTcString = CursorUtil.getColumnIndexOrThrow(_cursor, "_TCSTRING");
      final List<ConsentDlgViewsEntity> _result = new ArrayList<ConsentDlgViewsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConsentDlgViewsEntity _item;
        final String _tmpId;
        // A NULL _ID is carried as a null id rather than passed to getString.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpOpenTmp;
        _tmpOpenTmp = _cursor.getLong(_cursorIndexOfOpenTmp);
        final long _tmpSuccessTmp;
        // _CLOSE_TIMESTAMP fills the entity's success-time slot, the same pairing the adapters use
        // when writing.
        _tmpSuccessTmp = _cursor.getLong(_cursorIndexOfSuccessTmp);
        final int _tmpHash;
        _tmpHash = _cursor.getInt(_cursorIndexOfHash);
        final int _tmpManualOpen;
        _tmpManualOpen = _cursor.getInt(_cursorIndexOfManualOpen);
        final String _tmpTcString;
        if (_cursor.isNull(_cursorIndexOfTcString)) {
          _tmpTcString = null;
        } else {
          _tmpTcString = _cursor.getString(_cursorIndexOfTcString);
        }
        // Constructor arguments go in column order: id, open time, close time, hash, manual-open
        // flag, tcString.
        _item = new ConsentDlgViewsEntity(_tmpId,_tmpOpenTmp,_tmpSuccessTmp,_tmpHash,_tmpManualOpen,_tmpTcString);
        _result.add(_item);
      }
      // An empty table yields an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConsentDlgViewsEntity> get(final String id, final int manualOpen) {
    // Both conditions must hold; a null id binds NULL and `_ID = NULL` is never true in SQL, so
    // that call returns an empty list.
    final String _sql = "SELECT * FROM consentViews WHERE _ID = ? AND _MANUAL_OPEN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // The flag matches exactly: 1 finds only rows stored with 1.
    _statement.bindLong(_argIndex, manualOpen);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfOpenTmp = CursorUtil.getColumnIndexOrThrow(_cursor, "_OPEN_TIMESTAMP");
      final int _cursorIndexOfSuccessTmp = CursorUtil.getColumnIndexOrThrow(_cursor, "_CLOSE_TIMESTAMP");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "_HASH");
      final int _cursorIndexOfManualOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "_MANUAL_OPEN");
      final int _cursorIndexOfTcString = CursorUtil.getColumnIndexOrThrow(_cursor, "_TCSTRING");
      final List<ConsentDlgViewsEntity> _result = new ArrayList<ConsentDlgViewsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConsentDlgViewsEntity _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpOpenTmp;
        _tmpOpenTmp = _cursor.getLong(_cursorIndexOfOpenTmp);
        final long _tmpSuccessTmp;
        _tmpSuccessTmp = _cursor.getLong(_cursorIndexOfSuccessTmp);
        final int _tmpHash;
        _tmpHash = _cursor.getInt(_cursorIndexOfHash);
        final int _tmpManualOpen;
        _tmpManualOpen = _cursor.getInt(_cursorIndexOfManualOpen);
        final String _tmpTcString;
        if (_cursor.isNull(_cursorIndexOfTcString)) {
          _tmpTcString = null;
        } else {
          _tmpTcString = _cursor.getString(_cursorIndexOfTcString);
        }
        _item = new ConsentDlgViewsEntity(_tmpId,_tmpOpenTmp,_tmpSuccessTmp,_tmpHash,_tmpManualOpen,_tmpTcString);
        _result.add(_item);
      }
      // Several rows can match, because the table is keyed by hash and not by _ID.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters; the empty list goes into the database's converter map.
    return Collections.emptyList();
  }
}
