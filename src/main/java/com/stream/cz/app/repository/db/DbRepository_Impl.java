/*
 * createOpenHelper gives the SQLite open helper a delegate that creates, drops, opens and
 * validates the two tables. On open, the delegate stores the database and starts the invalidation
 * tracker, which watches both tables. The identity hash written to room_master_table is the same
 * string handed to RoomOpenHelper, which compares the two when opening. clearAllTables empties
 * both tables in one transaction, then checkpoints and vacuums. Each DAO is built lazily, once per
 * database instance, using double-checked locking on its volatile field.
 */
package com.stream.cz.app.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.stream.cz.app.repository.db.dao.TagEpisodeDao;
import com.stream.cz.app.repository.db.dao.TagEpisodeDao_Impl;
import com.stream.cz.app.repository.db.dao.UserDao;
import com.stream.cz.app.repository.db.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of DbRepository: the episodeFragment table (offline episodes, TagEpisodeDao)
 * and the user table (UserDao), at schema version DOWNLOAD_TIME_ADD_VERSION.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DbRepository_Impl extends DbRepository {
  // This is volatile so that a DAO assigned inside the synchronized block is seen by threads that
  // take the unlocked fast path.
  private volatile TagEpisodeDao _tagEpisodeDao;

  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper runs this delegate at DOWNLOAD_TIME_ADD_VERSION. It calls createAllTables for
    // a new database and checks the schema with onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(DbRepository.DOWNLOAD_TIME_ADD_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the TEXT primary key. Only id, state and publish are NOT NULL, which matches the
        // notNull flags in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `episodeFragment` (`id` TEXT NOT NULL, `dotId` TEXT, `duration` INTEGER, `name` TEXT, `namePrefix` TEXT, `state` INTEGER NOT NULL, `spl` TEXT, `img` TEXT, `origin` TEXT, `originUrl` TEXT, `perex` TEXT, `publish` TEXT NOT NULL, `urlName` TEXT, `expiration` INTEGER, `downloadTime` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`uid` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, PRIMARY KEY(`uid`))");
        // The single row with id 42 stores the identity hash. INSERT OR REPLACE keeps it a single
        // row, and its value must match the hash strings passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f1d2c0b8e7a4d6c9b5a1e2f3c4d5e6f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped before any callback hears of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `episodeFragment`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        // Callbacks are optional, hence the null check. They are notified in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // This runs only for a newly created database. Each registered callback receives it.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts and before callbacks run, so both can already
        // use the open database.
        mDatabase = _db;
        // Prepares invalidation tracking for the tables listed in createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS content-sync triggers before migrating. Neither table created here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Describes the expected episodeFragment: 15 columns, id alone with primary-key position
        // 1, and notNull set for id, state and publish. Any difference from TableInfo.read fails
        // validation.
        final HashMap<String, TableInfo.Column> _columnsEpisodeFragment = new HashMap<String, TableInfo.Column>(15);
        _columnsEpisodeFragment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("dotId", new TableInfo.Column("dotId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("namePrefix", new TableInfo.Column("namePrefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("spl", new TableInfo.Column("spl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("origin", new TableInfo.Column("origin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("originUrl", new TableInfo.Column("originUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("perex", new TableInfo.Column("perex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("publish", new TableInfo.Column("publish", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("urlName", new TableInfo.Column("urlName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("expiration", new TableInfo.Column("expiration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeFragment.put("downloadTime", new TableInfo.Column("downloadTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpisodeFragment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpisodeFragment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEpisodeFragment = new TableInfo("episodeFragment", _columnsEpisodeFragment, _foreignKeysEpisodeFragment, _indicesEpisodeFragment);
        final TableInfo _existingEpisodeFragment = TableInfo.read(_db, "episodeFragment");
        // For example, a stored table without the downloadTime column reads as 14 columns. The
        // maps then differ, and the result names EpisodeFragmentTable and prints both shapes.
        if (! _infoEpisodeFragment.equals(_existingEpisodeFragment)) {
          return new RoomOpenHelper.ValidationResult(false, "episodeFragment(com.stream.cz.app.repository.db.table.EpisodeFragmentTable).\n"
                  + " Expected:\n" + _infoEpisodeFragment + "\n"
                  + " Found:\n" + _existingEpisodeFragment);
        }
        // user has three columns: uid is the INTEGER primary key, and both name columns are
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(3);
        _columnsUser.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.stream.cz.app.repository.db.table.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // This is reached only when both tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "3f1d2c0b8e7a4d6c9b5a1e2f3c4d5e6f", "3f1d2c0b8e7a4d6c9b5a1e2f3c4d5e6f");
    // The open helper uses the configured file name and the callback above. The configuration's
    // factory decides which helper implementation is created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the two named tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "episodeFragment","user");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless main-thread queries are allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `episodeFragment`");
      _db.execSQL("DELETE FROM `user`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even when a delete throws. The checkpoint copies write-ahead-log content
      // into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. It is skipped when an outer transaction is still
      // open, for example when a caller invoked clearAllTables inside its own transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO reports the converter classes it needs. TagEpisodeDao_Impl reports an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TagEpisodeDao.class, TagEpisodeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs exist, and getAutoMigrations below returns an empty list to match.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public TagEpisodeDao tagEpisodeDao() {
    // The unlocked check avoids locking once the DAO exists. The second check inside the lock
    // means two racing threads still share a single TagEpisodeDao_Impl.
    if (_tagEpisodeDao != null) {
      return _tagEpisodeDao;
    } else {
      synchronized(this) {
        if(_tagEpisodeDao == null) {
          _tagEpisodeDao = new TagEpisodeDao_Impl(this);
        }
        return _tagEpisodeDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Same double-checked pattern as tagEpisodeDao, giving one UserDao_Impl per database instance.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
