/*
 * Stores and reads User rows in SQLite through Room. The constructor builds two statement adapters
 * once, one for inserts and one for deletes. The three query methods each build a RoomSQLiteQuery,
 * bind its arguments and hand it to queryUsers, which turns cursor rows into User objects. Every
 * statement path first asserts that it is not running inside a suspending transaction. queryUsers
 * finds the uid, first_name and last_name columns by name, so the order of columns in the table
 * does not matter.
 */
package com.stream.cz.app.repository.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.stream.cz.app.repository.db.table.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the user table. Every method runs synchronously on the calling thread, and each
 * write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  // Compiles the INSERT once and binds each User to it. INSERT OR ABORT makes a uid that is
  // already in the table fail the statement instead of replacing the row.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // The delete matches on uid only, so the names held by the passed User play no part.
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `user` (`uid`,`first_name`,`last_name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // The names go to slots 2 and 3. A Java null is bound as SQL NULL through bindNull,
        // because Android's bindString does not accept null.
        stmt.bindLong(1, value.getUid());
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUid());
      }
    };
  }

  @Override
  public void insertAll(final User... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All users are inserted within the one transaction opened above. If any insert fails, for
      // example on a duplicate uid, the exception skips setTransactionSuccessful and
      // endTransaction rolls back the rows this call already wrote.
      __insertionAdapterOfUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the user's uid and runs the DELETE. A uid with no matching row deletes
      // nothing and is not an error.
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<User> getAll() {
    final String _sql = "SELECT * FROM user";
    // The query takes no bind arguments. The statement comes from Room's pool, and queryUsers
    // hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryUsers(_statement);
  }

  @Override
  public List<User> loadAllByIds(final int[] userIds) {
    // One placeholder per id: "uid IN (?,?,?)" for three ids.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM user WHERE uid IN (");
    // An empty array appends no placeholders, which leaves the IN list empty.
    final int _inputSize = userIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    // SQLite bind indexes start at 1: for ids [4, 9], 4 is bound to slot 1 and 9 to slot 2. A
    // repeated id only repeats in the IN list, and each matching row still comes back once.
    int _argIndex = 1;
    for (int _item : userIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return queryUsers(_statement);
  }

  @Override
  public User findByName(final String first, final String last) {
    // LIKE lets callers pass patterns such as "Jo%". A null argument is bound as NULL, and LIKE
    // NULL matches no row.
    final String _sql = "SELECT * FROM user WHERE first_name LIKE ? AND last_name LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (first == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, first);
    }
    if (last == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, last);
    }
    final List<User> _result = queryUsers(_statement);
    // LIMIT 1 keeps the list to at most one row. An empty list becomes null, which tells the
    // caller that no user matched.
    return _result.isEmpty() ? null : _result.get(0);
  }

  private List<User> queryUsers(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws here
      // instead of letting the loop read the wrong one.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      // getCount sizes the list to the row count up front.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Names may be NULL in the table and come back as Java null, matching the nullable fields
        // of User.
        final String _tmpFirstName = _cursor.isNull(_cursorIndexOfFirstName) ? null : _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpLastName = _cursor.isNull(_cursorIndexOfLastName) ? null : _cursor.getString(_cursorIndexOfLastName);
        _result.add(new User(_cursor.getInt(_cursorIndexOfUid), _tmpFirstName, _tmpLastName));
      }
      return _result;
    } finally {
      // These run even when mapping throws. The cursor is closed and the statement returns to
      // Room's pool, so callers must not use it after this method.
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because User's columns are an int and two strings, which need no type
  // converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
