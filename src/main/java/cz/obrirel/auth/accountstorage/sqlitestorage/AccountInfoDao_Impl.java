/*
 * Maps AccountInfo objects to rows of the SQLite table `AccountInfo` and back, using Room on the
 * RoomDatabase held in __db. The constructor builds three statement adapters (insert-or-replace,
 * delete by userId, update by userId), each binding an object's fields to numbered placeholders.
 * The write methods each run one adapter inside their own transaction. The read methods run a
 * SELECT, find each column's position by name and rebuild AccountInfo objects row by row. Every
 * query and write method first checks that no suspending transaction is in progress, and every
 * read method closes its cursor and releases its pooled statement in a finally block.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage;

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

/**
 * Holds no row data of its own, only the database and the three adapters built in the constructor,
 * so the same instance can serve repeated calls.
 */
public final class AccountInfoDao_Impl implements AccountInfoDao {
  /**
   * Shared by all adapters and queries below; the write methods open and end their transactions on
   * this same object.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eleven columns; used only by addAccount.
   */
  private final EntityInsertionAdapter<AccountInfo> __insertionAdapterOfAccountInfo;

  /**
   * Binds only userId; used only by deleteAccountInfo.
   */
  private final EntityDeletionOrUpdateAdapter<AccountInfo> __deletionAdapterOfAccountInfo;

  /**
   * Binds all eleven columns plus the userId for the WHERE clause; used only by updateAccount.
   */
  private final EntityDeletionOrUpdateAdapter<AccountInfo> __updateAdapterOfAccountInfo;

  /**
   * Builds each adapter once, so a write method only binds values and runs the adapter's statement
   * rather than rebuilding the SQL on each call.
   */
  public AccountInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountInfo = new EntityInsertionAdapter<AccountInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when the new row breaks a uniqueness constraint, SQLite
        // deletes the clashing row and inserts this one instead of failing. The column list fixes
        // the placeholder numbers used in bind below, so adding or reordering a column means
        // changing both places together.
        return "INSERT OR REPLACE INTO `AccountInfo` (`userId`,`accountName`,`scopes`,`refreshToken`,`accessToken`,`createTime`,`version`,`expirationTime`,`lastDefaultTime`,`userInfoData`,`masterToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountInfo value) {
        // Placeholder numbers start at 1 and follow the column list above: 1 is userId, 11 is
        // masterToken.
        stmt.bindLong(1, value.getUserId());
        // Each nullable text field is tested first because a null Java string goes to SQL as NULL
        // only through bindNull, not bindString.
        if (value.getAccountName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountName());
        }
        if (value.getScopes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScopes());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRefreshToken());
        }
        if (value.getAccessToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAccessToken());
        }
        // These four numeric fields, like userId, are bound directly with no null test.
        stmt.bindLong(6, value.getCreateTime());
        stmt.bindLong(7, value.getVersion());
        stmt.bindLong(8, value.getExpirationTime());
        stmt.bindLong(9, value.getLastDefaultTime());
        if (value.getUserInfoData() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserInfoData());
        }
        if (value.getMasterToken() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMasterToken());
        }
      }
    };
    this.__deletionAdapterOfAccountInfo = new EntityDeletionOrUpdateAdapter<AccountInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the userId decides which row goes; every other field of the passed object is
        // ignored.
        return "DELETE FROM `AccountInfo` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountInfo value) {
        // The single placeholder is the WHERE value, so a row is deleted only if its userId equals
        // this one.
        stmt.bindLong(1, value.getUserId());
      }
    };
    this.__updateAdapterOfAccountInfo = new EntityDeletionOrUpdateAdapter<AccountInfo>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation stop the statement with an error instead of
        // replacing rows. Because userId is both set and used in the WHERE clause with the same
        // value, this update cannot move a row to a new userId.
        return "UPDATE OR ABORT `AccountInfo` SET `userId` = ?,`accountName` = ?,`scopes` = ?,`refreshToken` = ?,`accessToken` = ?,`createTime` = ?,`version` = ?,`expirationTime` = ?,`lastDefaultTime` = ?,`userInfoData` = ?,`masterToken` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountInfo value) {
        // Placeholders 1 to 11 use the same order as the insert statement; placeholder 12 is the
        // WHERE value.
        stmt.bindLong(1, value.getUserId());
        if (value.getAccountName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountName());
        }
        if (value.getScopes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScopes());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRefreshToken());
        }
        if (value.getAccessToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAccessToken());
        }
        stmt.bindLong(6, value.getCreateTime());
        stmt.bindLong(7, value.getVersion());
        stmt.bindLong(8, value.getExpirationTime());
        stmt.bindLong(9, value.getLastDefaultTime());
        if (value.getUserInfoData() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserInfoData());
        }
        if (value.getMasterToken() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMasterToken());
        }
        // The row updated is the one whose stored userId equals the object's current userId; when
        // no such row exists nothing is changed and nothing is inserted.
        stmt.bindLong(12, value.getUserId());
      }
    };
  }

  @Override
  public long addAccount(final AccountInfo accountInfo) {
    // Room check that this blocking call is not being made while a suspending transaction is in
    // progress on the same database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the row written by the insert.
      long _result = __insertionAdapterOfAccountInfo.insertAndReturnId(accountInfo);
      // Marks the transaction successful only after the insert returns; if the insert throws, this
      // is skipped and endTransaction in the finally block rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAccountInfo(final AccountInfo accountInfo) {
    __db.assertNotSuspendingTransaction();
    // Counts rows affected; with one entity the result is 1 when a row with that userId existed
    // and 0 when none did.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the object, runs the DELETE and returns the number of rows it removed.
      _total +=__deletionAdapterOfAccountInfo.handle(accountInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAccount(final AccountInfo accountInfo) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, so a caller can read a 0 here as "no row had
      // this userId".
      _total +=__updateAdapterOfAccountInfo.handle(accountInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AccountInfo> getAccounts() {
    // No ORDER BY, so the list's order is whatever order SQLite returns the rows in.
    final String _sql = "SELECT * FROM AccountInfo";
    // Borrows a query object from Room's pool with zero bind arguments; it must be handed back
    // through release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks Room not to copy the rows into a separate cursor, and the null means
    // no cancellation signal, so the cursor reads the result directly until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so the order in which SELECT * returns them does not matter,
      // but a missing column makes this call throw before any row is read.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfLastDefaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDefaultTime");
      final int _cursorIndexOfUserInfoData = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfoData");
      final int _cursorIndexOfMasterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "masterToken");
      // Sized from the row count, so an empty table yields an empty list rather than null.
      final List<AccountInfo> _result = new ArrayList<AccountInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AccountInfo _item;
        final int _tmpUserId;
        // userId is read back as an int.
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpAccountName;
        // Keeps a SQL NULL in this column as a Java null in the rebuilt object.
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        final String _tmpScopes;
        if (_cursor.isNull(_cursorIndexOfScopes)) {
          _tmpScopes = null;
        } else {
          _tmpScopes = _cursor.getString(_cursorIndexOfScopes);
        }
        final String _tmpRefreshToken;
        if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
          _tmpRefreshToken = null;
        } else {
          _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        }
        final String _tmpAccessToken;
        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
          _tmpAccessToken = null;
        } else {
          _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        final long _tmpLastDefaultTime;
        _tmpLastDefaultTime = _cursor.getLong(_cursorIndexOfLastDefaultTime);
        final String _tmpUserInfoData;
        if (_cursor.isNull(_cursorIndexOfUserInfoData)) {
          _tmpUserInfoData = null;
        } else {
          _tmpUserInfoData = _cursor.getString(_cursorIndexOfUserInfoData);
        }
        final String _tmpMasterToken;
        if (_cursor.isNull(_cursorIndexOfMasterToken)) {
          _tmpMasterToken = null;
        } else {
          _tmpMasterToken = _cursor.getString(_cursorIndexOfMasterToken);
        }
        // Arguments are positional and must follow the AccountInfo constructor's parameter order;
        // a new column needs its read added here and in the three single-row readers below.
        _item = new AccountInfo(_tmpUserId,_tmpAccountName,_tmpScopes,_tmpRefreshToken,_tmpAccessToken,_tmpCreateTime,_tmpVersion,_tmpExpirationTime,_tmpLastDefaultTime,_tmpUserInfoData,_tmpMasterToken);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a read throws, so the cursor is closed and the pooled query is returned in
      // every case.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AccountInfo getAccountInfo(final int userId) {
    // Returns the first matching row, or null when no row has this userId.
    final String _sql = "SELECT * FROM AccountInfo WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder takes the userId, widened to long for binding.
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfLastDefaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDefaultTime");
      final int _cursorIndexOfUserInfoData = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfoData");
      final int _cursorIndexOfMasterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "masterToken");
      final AccountInfo _result;
      // moveToFirst is false on an empty result, which sends control to the null branch.
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        final String _tmpScopes;
        if (_cursor.isNull(_cursorIndexOfScopes)) {
          _tmpScopes = null;
        } else {
          _tmpScopes = _cursor.getString(_cursorIndexOfScopes);
        }
        final String _tmpRefreshToken;
        if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
          _tmpRefreshToken = null;
        } else {
          _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        }
        final String _tmpAccessToken;
        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
          _tmpAccessToken = null;
        } else {
          _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        final long _tmpLastDefaultTime;
        _tmpLastDefaultTime = _cursor.getLong(_cursorIndexOfLastDefaultTime);
        final String _tmpUserInfoData;
        if (_cursor.isNull(_cursorIndexOfUserInfoData)) {
          _tmpUserInfoData = null;
        } else {
          _tmpUserInfoData = _cursor.getString(_cursorIndexOfUserInfoData);
        }
        final String _tmpMasterToken;
        if (_cursor.isNull(_cursorIndexOfMasterToken)) {
          _tmpMasterToken = null;
        } else {
          _tmpMasterToken = _cursor.getString(_cursorIndexOfMasterToken);
        }
        // Same field-by-field rebuild as in getAccounts, done once for the first row only.
        _result = new AccountInfo(_tmpUserId,_tmpAccountName,_tmpScopes,_tmpRefreshToken,_tmpAccessToken,_tmpCreateTime,_tmpVersion,_tmpExpirationTime,_tmpLastDefaultTime,_tmpUserInfoData,_tmpMasterToken);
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
  public AccountInfo getAccountInfo(final String accountName) {
    // If several rows share this accountName, the query has no ORDER BY, so which one comes first
    // is left to SQLite.
    final String _sql = "SELECT * FROM AccountInfo WHERE accountName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as SQL NULL; since `accountName = NULL` is never true in SQL, a null
    // argument always ends with a null result, even for rows whose accountName is NULL.
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfLastDefaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDefaultTime");
      final int _cursorIndexOfUserInfoData = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfoData");
      final int _cursorIndexOfMasterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "masterToken");
      final AccountInfo _result;
      // Only the first row is read; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        final String _tmpScopes;
        if (_cursor.isNull(_cursorIndexOfScopes)) {
          _tmpScopes = null;
        } else {
          _tmpScopes = _cursor.getString(_cursorIndexOfScopes);
        }
        final String _tmpRefreshToken;
        if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
          _tmpRefreshToken = null;
        } else {
          _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        }
        final String _tmpAccessToken;
        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
          _tmpAccessToken = null;
        } else {
          _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        final long _tmpLastDefaultTime;
        _tmpLastDefaultTime = _cursor.getLong(_cursorIndexOfLastDefaultTime);
        final String _tmpUserInfoData;
        if (_cursor.isNull(_cursorIndexOfUserInfoData)) {
          _tmpUserInfoData = null;
        } else {
          _tmpUserInfoData = _cursor.getString(_cursorIndexOfUserInfoData);
        }
        final String _tmpMasterToken;
        if (_cursor.isNull(_cursorIndexOfMasterToken)) {
          _tmpMasterToken = null;
        } else {
          _tmpMasterToken = _cursor.getString(_cursorIndexOfMasterToken);
        }
        _result = new AccountInfo(_tmpUserId,_tmpAccountName,_tmpScopes,_tmpRefreshToken,_tmpAccessToken,_tmpCreateTime,_tmpVersion,_tmpExpirationTime,_tmpLastDefaultTime,_tmpUserInfoData,_tmpMasterToken);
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
  public AccountInfo getDefaultAccountInfo() {
    // Picks the row with the largest lastDefaultTime, with the larger createTime breaking ties.
    // Example: A (lastDefaultTime 0, createTime 5), B (0, 9) and C (3, 1) give C; without C, A and
    // B tie on 0 and B wins on 9. An empty table gives null.
    final String _sql = "SELECT * FROM AccountInfo ORDER BY lastDefaultTime DESC, createTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfLastDefaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDefaultTime");
      final int _cursorIndexOfUserInfoData = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfoData");
      final int _cursorIndexOfMasterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "masterToken");
      final AccountInfo _result;
      // LIMIT 1 means at most one row is here, so moveToFirst either finds the chosen row or
      // reports an empty table.
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        final String _tmpScopes;
        if (_cursor.isNull(_cursorIndexOfScopes)) {
          _tmpScopes = null;
        } else {
          _tmpScopes = _cursor.getString(_cursorIndexOfScopes);
        }
        final String _tmpRefreshToken;
        if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
          _tmpRefreshToken = null;
        } else {
          _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        }
        final String _tmpAccessToken;
        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
          _tmpAccessToken = null;
        } else {
          _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        final long _tmpLastDefaultTime;
        _tmpLastDefaultTime = _cursor.getLong(_cursorIndexOfLastDefaultTime);
        final String _tmpUserInfoData;
        if (_cursor.isNull(_cursorIndexOfUserInfoData)) {
          _tmpUserInfoData = null;
        } else {
          _tmpUserInfoData = _cursor.getString(_cursorIndexOfUserInfoData);
        }
        final String _tmpMasterToken;
        if (_cursor.isNull(_cursorIndexOfMasterToken)) {
          _tmpMasterToken = null;
        } else {
          _tmpMasterToken = _cursor.getString(_cursorIndexOfMasterToken);
        }
        _result = new AccountInfo(_tmpUserId,_tmpAccountName,_tmpScopes,_tmpRefreshToken,_tmpAccessToken,_tmpCreateTime,_tmpVersion,_tmpExpirationTime,_tmpLastDefaultTime,_tmpUserInfoData,_tmpMasterToken);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: every column above is bound and read directly as a long, int or String,
   * so no type converters take part.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
