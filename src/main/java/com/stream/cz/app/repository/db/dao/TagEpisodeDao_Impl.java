/*
 * The constructor builds three statement adapters that hold the SQL for insert-or-replace, delete
 * by id and update by id. Each adapter binds EpisodeFragmentTable getters to numbered
 * placeholders. insert, delete and update wrap their adapter in beginTransaction,
 * setTransactionSuccessful and endTransaction, so an exception part way through rolls back the
 * whole batch. selectAll and select read rows through a pooled RoomSQLiteQuery and rebuild each
 * row with the fifteen-argument EpisodeFragmentTable constructor. They close the cursor and
 * release the statement in finally. All of this runs on the RoomDatabase passed in, which
 * DbRepository_Impl supplies.
 */
package com.stream.cz.app.repository.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.stream.cz.app.repository.db.table.EpisodeFragmentTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the episodeFragment table. Every method runs synchronously on the calling thread,
 * and each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TagEpisodeDao_Impl implements TagEpisodeDao {
  // The database that all three adapters and both queries run on. It also owns the transactions
  // opened here.
  private final RoomDatabase __db;

  // Inserting an id that is already stored replaces that row instead of failing.
  private final EntityInsertionAdapter<EpisodeFragmentTable> __insertionAdapterOfEpisodeFragmentTable;

  // Matches rows by id only; the other fields of the passed item are ignored.
  private final EntityDeletionOrUpdateAdapter<EpisodeFragmentTable> __deletionAdapterOfEpisodeFragmentTable;

  // Rewrites every column of the row whose id equals the item's id.
  private final EntityDeletionOrUpdateAdapter<EpisodeFragmentTable> __updateAdapterOfEpisodeFragmentTable;

  public TagEpisodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEpisodeFragmentTable = new EntityInsertionAdapter<EpisodeFragmentTable>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order, from 1 = id to 15 = downloadTime, must match the bind indexes
        // below. A new column needs both a name here and its own index.
        return "INSERT OR REPLACE INTO `episodeFragment` (`id`,`dotId`,`duration`,`name`,`namePrefix`,`state`,`spl`,`img`,`origin`,`originUrl`,`perex`,`publish`,`urlName`,`expiration`,`downloadTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeFragmentTable value) {
          // Nullable getters bind SQL NULL. The table declares id and publish NOT NULL, so a null
          // in either is rejected by SQLite instead of being stored.
          if (value.getId() == null) {
            stmt.bindNull(1);
          } else {
            stmt.bindString(1, value.getId());
          }
          if (value.getDotId() == null) {
            stmt.bindNull(2);
          } else {
            stmt.bindString(2, value.getDotId());
          }
          if (value.getDuration() == null) {
            stmt.bindNull(3);
          } else {
            // Integer values are widened to long for binding. The selects read them back with
            // getInt.
            stmt.bindLong(3, value.getDuration());
          }
          if (value.getName() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, value.getName());
          }
          if (value.getNamePrefix() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, value.getNamePrefix());
          }
          // state is a primitive int, so it is bound without a null check and can never be NULL.
          stmt.bindLong(6, value.getState());
          if (value.getSpl() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, value.getSpl());
          }
          if (value.getImg() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, value.getImg());
          }
          if (value.getOrigin() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, value.getOrigin());
          }
          if (value.getOriginUrl() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, value.getOriginUrl());
          }
          if (value.getPerex() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, value.getPerex());
          }
          if (value.getPublish() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, value.getPublish());
          }
          if (value.getUrlName() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, value.getUrlName());
          }
          if (value.getExpiration() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, value.getExpiration());
          }
          if (value.getDownloadTime() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, value.getDownloadTime());
          }
      }
    };
    this.__deletionAdapterOfEpisodeFragmentTable = new EntityDeletionOrUpdateAdapter<EpisodeFragmentTable>(__db) {
      @Override
      public String createQuery() {
        // An item whose id is not stored matches no row and adds 0 to the count.
        return "DELETE FROM `episodeFragment` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeFragmentTable value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfEpisodeFragmentTable = new EntityDeletionOrUpdateAdapter<EpisodeFragmentTable>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1–15 set the columns, and 16 is the WHERE id. OR ABORT stops the statement
        // on a constraint conflict.
        return "UPDATE OR ABORT `episodeFragment` SET `id` = ?,`dotId` = ?,`duration` = ?,`name` = ?,`namePrefix` = ?,`state` = ?,`spl` = ?,`img` = ?,`origin` = ?,`originUrl` = ?,`perex` = ?,`publish` = ?,`urlName` = ?,`expiration` = ?,`downloadTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeFragmentTable value) {
          if (value.getId() == null) {
            stmt.bindNull(1);
          } else {
            stmt.bindString(1, value.getId());
          }
          if (value.getDotId() == null) {
            stmt.bindNull(2);
          } else {
            stmt.bindString(2, value.getDotId());
          }
          if (value.getDuration() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindLong(3, value.getDuration());
          }
          if (value.getName() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, value.getName());
          }
          if (value.getNamePrefix() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, value.getNamePrefix());
          }
          stmt.bindLong(6, value.getState());
          if (value.getSpl() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, value.getSpl());
          }
          if (value.getImg() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, value.getImg());
          }
          if (value.getOrigin() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, value.getOrigin());
          }
          if (value.getOriginUrl() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, value.getOriginUrl());
          }
          if (value.getPerex() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, value.getPerex());
          }
          if (value.getPublish() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, value.getPublish());
          }
          if (value.getUrlName() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, value.getUrlName());
          }
          if (value.getExpiration() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, value.getExpiration());
          }
          if (value.getDownloadTime() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, value.getDownloadTime());
          }
        // The 16th binding repeats the item's id. SET id and WHERE id therefore get the same
        // value, so update cannot move a row to a new id.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getId());
        }
      }
    };
  }

  @Override
  public List<Long> insert(final List<EpisodeFragmentTable> items) {
    // Refuses to run inside a suspending transaction, where this blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one rowid per item, in list order. For example, inserting two items yields two
      // longs. An empty list yields an empty list, and the transaction still commits.
      List<Long> _result = __insertionAdapterOfEpisodeFragmentTable.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If setTransactionSuccessful was not reached, ending the transaction rolls it back. A
      // failure on the second item therefore also undoes the first.
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final EpisodeFragmentTable... items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows each delete affected. For example, deleting two items of
      // which only one is stored returns 1.
      _total +=__deletionAdapterOfEpisodeFragmentTable.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final EpisodeFragmentTable... items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count covers only stored ids. An item with an unknown id adds 0, and no row is
      // inserted for it.
      _total +=__updateAdapterOfEpisodeFragmentTable.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EpisodeFragmentTable> selectAll() {
    // There is no ORDER BY, so the row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM episodeFragment";
    // Taken from a shared pool with 0 arguments. The release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop. A missing column throws
      // here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDotId = CursorUtil.getColumnIndexOrThrow(_cursor, "dotId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "namePrefix");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfSpl = CursorUtil.getColumnIndexOrThrow(_cursor, "spl");
      final int _cursorIndexOfImg = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfOriginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originUrl");
      final int _cursorIndexOfPerex = CursorUtil.getColumnIndexOrThrow(_cursor, "perex");
      final int _cursorIndexOfPublish = CursorUtil.getColumnIndexOrThrow(_cursor, "publish");
      final int _cursorIndexOfUrlName = CursorUtil.getColumnIndexOrThrow(_cursor, "urlName");
      final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      // Pre-sized from the row count. An empty table gives an empty list, not null.
      final List<EpisodeFragmentTable> _result = new ArrayList<EpisodeFragmentTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EpisodeFragmentTable _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpDotId;
        if (_cursor.isNull(_cursorIndexOfDotId)) {
          _tmpDotId = null;
        } else {
          _tmpDotId = _cursor.getString(_cursorIndexOfDotId);
        }
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNamePrefix;
        if (_cursor.isNull(_cursorIndexOfNamePrefix)) {
          _tmpNamePrefix = null;
        } else {
          _tmpNamePrefix = _cursor.getString(_cursorIndexOfNamePrefix);
        }
        final int _tmpState;
        // state is declared NOT NULL, so it is read without a null check.
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpSpl;
        if (_cursor.isNull(_cursorIndexOfSpl)) {
          _tmpSpl = null;
        } else {
          _tmpSpl = _cursor.getString(_cursorIndexOfSpl);
        }
        final String _tmpImg;
        if (_cursor.isNull(_cursorIndexOfImg)) {
          _tmpImg = null;
        } else {
          _tmpImg = _cursor.getString(_cursorIndexOfImg);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final String _tmpOriginUrl;
        if (_cursor.isNull(_cursorIndexOfOriginUrl)) {
          _tmpOriginUrl = null;
        } else {
          _tmpOriginUrl = _cursor.getString(_cursorIndexOfOriginUrl);
        }
        final String _tmpPerex;
        if (_cursor.isNull(_cursorIndexOfPerex)) {
          _tmpPerex = null;
        } else {
          _tmpPerex = _cursor.getString(_cursorIndexOfPerex);
        }
        final String _tmpPublish;
        if (_cursor.isNull(_cursorIndexOfPublish)) {
          _tmpPublish = null;
        } else {
          _tmpPublish = _cursor.getString(_cursorIndexOfPublish);
        }
        final String _tmpUrlName;
        if (_cursor.isNull(_cursorIndexOfUrlName)) {
          _tmpUrlName = null;
        } else {
          _tmpUrlName = _cursor.getString(_cursorIndexOfUrlName);
        }
        final Integer _tmpExpiration;
        if (_cursor.isNull(_cursorIndexOfExpiration)) {
          _tmpExpiration = null;
        } else {
          _tmpExpiration = _cursor.getInt(_cursorIndexOfExpiration);
        }
        final Integer _tmpDownloadTime;
        if (_cursor.isNull(_cursorIndexOfDownloadTime)) {
          _tmpDownloadTime = null;
        } else {
          _tmpDownloadTime = _cursor.getInt(_cursorIndexOfDownloadTime);
        }
        // The arguments must follow the constructor's parameter order, which is the same as the
        // column order used in the adapters.
        _item = new EpisodeFragmentTable(_tmpId, _tmpDotId, _tmpDuration, _tmpName, _tmpNamePrefix, _tmpState, _tmpSpl, _tmpImg, _tmpOrigin, _tmpOriginUrl, _tmpPerex, _tmpPublish, _tmpUrlName, _tmpExpiration, _tmpDownloadTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EpisodeFragmentTable select(final String id) {
    // LIKE, not =: a % or _ in id acts as a wildcard, and SQLite compares ASCII letters
    // case-insensitively. For example, "ab%" matches any id starting with "ab" or "AB".
    final String _sql = "SELECT * FROM episodeFragment WHERE id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. "id LIKE NULL" is never true, so no row matches and the method returns
    // null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDotId = CursorUtil.getColumnIndexOrThrow(_cursor, "dotId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "namePrefix");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfSpl = CursorUtil.getColumnIndexOrThrow(_cursor, "spl");
      final int _cursorIndexOfImg = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfOriginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originUrl");
      final int _cursorIndexOfPerex = CursorUtil.getColumnIndexOrThrow(_cursor, "perex");
      final int _cursorIndexOfPublish = CursorUtil.getColumnIndexOrThrow(_cursor, "publish");
      final int _cursorIndexOfUrlName = CursorUtil.getColumnIndexOrThrow(_cursor, "urlName");
      final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final EpisodeFragmentTable _result;
      // Only the first row is used. With LIKE, several rows can match, and without ORDER BY which
      // one comes first is not fixed. No rows gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpDotId;
        if (_cursor.isNull(_cursorIndexOfDotId)) {
          _tmpDotId = null;
        } else {
          _tmpDotId = _cursor.getString(_cursorIndexOfDotId);
        }
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNamePrefix;
        if (_cursor.isNull(_cursorIndexOfNamePrefix)) {
          _tmpNamePrefix = null;
        } else {
          _tmpNamePrefix = _cursor.getString(_cursorIndexOfNamePrefix);
        }
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpSpl;
        if (_cursor.isNull(_cursorIndexOfSpl)) {
          _tmpSpl = null;
        } else {
          _tmpSpl = _cursor.getString(_cursorIndexOfSpl);
        }
        final String _tmpImg;
        if (_cursor.isNull(_cursorIndexOfImg)) {
          _tmpImg = null;
        } else {
          _tmpImg = _cursor.getString(_cursorIndexOfImg);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final String _tmpOriginUrl;
        if (_cursor.isNull(_cursorIndexOfOriginUrl)) {
          _tmpOriginUrl = null;
        } else {
          _tmpOriginUrl = _cursor.getString(_cursorIndexOfOriginUrl);
        }
        final String _tmpPerex;
        if (_cursor.isNull(_cursorIndexOfPerex)) {
          _tmpPerex = null;
        } else {
          _tmpPerex = _cursor.getString(_cursorIndexOfPerex);
        }
        final String _tmpPublish;
        if (_cursor.isNull(_cursorIndexOfPublish)) {
          _tmpPublish = null;
        } else {
          _tmpPublish = _cursor.getString(_cursorIndexOfPublish);
        }
        final String _tmpUrlName;
        if (_cursor.isNull(_cursorIndexOfUrlName)) {
          _tmpUrlName = null;
        } else {
          _tmpUrlName = _cursor.getString(_cursorIndexOfUrlName);
        }
        final Integer _tmpExpiration;
        if (_cursor.isNull(_cursorIndexOfExpiration)) {
          _tmpExpiration = null;
        } else {
          _tmpExpiration = _cursor.getInt(_cursorIndexOfExpiration);
        }
        final Integer _tmpDownloadTime;
        if (_cursor.isNull(_cursorIndexOfDownloadTime)) {
          _tmpDownloadTime = null;
        } else {
          _tmpDownloadTime = _cursor.getInt(_cursorIndexOfDownloadTime);
        }
        _result = new EpisodeFragmentTable(_tmpId, _tmpDotId, _tmpDuration, _tmpName, _tmpNamePrefix, _tmpState, _tmpSpl, _tmpImg, _tmpOrigin, _tmpOriginUrl, _tmpPerex, _tmpPublish, _tmpUrlName, _tmpExpiration, _tmpDownloadTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, even when reading a
      // column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no type converters. DbRepository_Impl stores this empty list in its converter
  // map.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
