/*
 * Sets up the SQLite database behind the consent store through Room and hands out its two
 * data-access objects. createOpenHelper gives RoomOpenHelper a delegate that builds both tables
 * and the identity row on a new file, drops them on a destructive migration, and compares live
 * tables with the expected columns when asked to validate. onOpen stores the connection and starts
 * invalidation tracking over both tables before user callbacks run. Each DAO is created once, on
 * first request, and receives this instance as the database it runs statements and transactions
 * on.
 */
package cz.obrirel.cmp.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConsentDatabase_Impl extends ConsentDatabase {
  // Stays null until consentDao() first runs; volatile so a DAO built under the lock is fully
  // visible to the unlocked read on other threads.
  private volatile ConsentDao _consentDao;

  private volatile ContentDlgViewsDao _contentDlgViewsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version; the two strings after the delegate are the identity hash and
    // legacy hash that RoomOpenHelper checks against the value stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by the text _ID, so a second row with the same _ID replaces or conflicts with the
        // first; _RAW_ITEMS is the only column that may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `consent` (`_ID` TEXT NOT NULL, `_TYPE` TEXT NOT NULL, `_LOCK` INTEGER NOT NULL, `_RAW` TEXT NOT NULL, `_RAW_ITEMS` TEXT, PRIMARY KEY(`_ID`))");
        // Keyed by the integer _HASH rather than _ID, so several rows may share one _ID as long as
        // their hashes differ; _TCSTRING is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `consentViews` (`_ID` TEXT NOT NULL, `_OPEN_TIMESTAMP` INTEGER NOT NULL, `_CLOSE_TIMESTAMP` INTEGER NOT NULL, `_HASH` INTEGER NOT NULL, `_MANUAL_OPEN` INTEGER NOT NULL, `_TCSTRING` TEXT, PRIMARY KEY(`_HASH`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps a single identity row at id 42; the value must equal the first hash passed to
        // RoomOpenHelper, or opening the file is treated as a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5bd8d9c624afc3c7327c0dfc54b6cccb')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped first, then every registered callback is told a destructive
        // migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `consent`");
        _db.execSQL("DROP TABLE IF EXISTS `consentViews`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and tracking is set up before user callbacks see the database,
        // so their queries already run through a tracked connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, NOT NULL flag, position in the primary key, default
        // and origin; a position of 1 marks the single key column (_ID here, _HASH below) and 0
        // marks every other column.
        final HashMap<String, TableInfo.Column> _columnsConsent = new HashMap<String, TableInfo.Column>(5);
        _columnsConsent.put("_ID", new TableInfo.Column("_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsent.put("_TYPE", new TableInfo.Column("_TYPE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsent.put("_LOCK", new TableInfo.Column("_LOCK", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsent.put("_RAW", new TableInfo.Column("_RAW", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsent.put("_RAW_ITEMS", new TableInfo.Column("_RAW_ITEMS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConsent = new TableInfo("consent", _columnsConsent, _foreignKeysConsent, _indicesConsent);
        final TableInfo _existingConsent = TableInfo.read(_db, "consent");
        // TableInfo.equals compares columns, foreign keys and indices; on the first table that
        // differs the method returns at once, so consentViews is not checked when consent already
        // fails.
        if (! _infoConsent.equals(_existingConsent)) {
          return new RoomOpenHelper.ValidationResult(false, "consent(cz.obrirel.cmp.db.ConsentEntity).\n"
                  + " Expected:\n" + _infoConsent + "\n"
                  + " Found:\n" + _existingConsent);
        }
        final HashMap<String, TableInfo.Column> _columnsConsentViews = new HashMap<String, TableInfo.Column>(6);
        _columnsConsentViews.put("_ID", new TableInfo.Column("_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsentViews.put("_OPEN_TIMESTAMP", new TableInfo.Column("_OPEN_TIMESTAMP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsentViews.put("_CLOSE_TIMESTAMP", new TableInfo.Column("_CLOSE_TIMESTAMP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsentViews.put("_HASH", new TableInfo.Column("_HASH", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsentViews.put("_MANUAL_OPEN", new TableInfo.Column("_MANUAL_OPEN", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsentViews.put("_TCSTRING", new TableInfo.Column("_TCSTRING", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsentViews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsentViews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConsentViews = new TableInfo("consentViews", _columnsConsentViews, _foreignKeysConsentViews, _indicesConsentViews);
        final TableInfo _existingConsentViews = TableInfo.read(_db, "consentViews");
        if (! _infoConsentViews.equals(_existingConsentViews)) {
          return new RoomOpenHelper.ValidationResult(false, "consentViews(cz.obrirel.cmp.db.ConsentDlgViewsEntity).\n"
                  + " Expected:\n" + _infoConsentViews + "\n"
                  + " Found:\n" + _existingConsentViews);
        }
        // Reached only when both tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "5bd8d9c624afc3c7327c0dfc54b6cccb", "f48fcb65d8934d60913506bdf5bdefb3");
    // The file name comes from the Room configuration; a null name gives an in-memory database
    // under SupportSQLiteOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Neither table has FTS shadow tables or views over it, so both maps stay empty and only the
    // two table names are observed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "consent","consentViews");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or, if either
      // statement throws, neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `consent`");
      _db.execSQL("DELETE FROM `consentViews`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so even after a failed delete the WAL is fully checkpointed; VACUUM is
      // skipped while an outer transaction is still open because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys each DAO interface to the converter classes its implementation reports.
    _typeConvertersMap.put(ConsentDao.class, ConsentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContentDlgViewsDao.class, ContentDlgViewsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist; moving between schema versions relies on what the
    // configuration supplies.
    return Arrays.asList();
  }

  @Override
  public ConsentDao consentDao() {
    if (_consentDao != null) {
      return _consentDao;
    } else {
      synchronized(this) {
        if(_consentDao == null) {
          _consentDao = new ConsentDao_Impl(this);
        }
        return _consentDao;
      }
    }
  }

  @Override
  public ContentDlgViewsDao consentDlgViewsDao() {
    if (_contentDlgViewsDao != null) {
      return _contentDlgViewsDao;
    } else {
      synchronized(this) {
        if(_contentDlgViewsDao == null) {
          _contentDlgViewsDao = new ContentDlgViewsDao_Impl(this);
        }
        return _contentDlgViewsDao;
      }
    }
  }
}
