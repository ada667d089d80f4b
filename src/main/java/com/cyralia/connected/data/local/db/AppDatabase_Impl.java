/*
 * Implements AppDatabase for Room: it supplies the open helper that creates, opens and checks the
 * four tables at schema version 4, the invalidation tracker over those tables, a bulk clear of all
 * rows and a lazily built DataDao. createOpenHelper wraps a RoomOpenHelper.Delegate in a
 * SupportSQLiteOpenHelper made by the configured factory, so the factory set in AppDatabase
 * decides how the file is opened. The same four table names appear in createAllTables,
 * dropAllTables, validateMigration, createInvalidationTracker and clearAllTables, and an entity
 * change has to be made in each of them.
 */
package com.cyralia.connected.data.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that a DAO published by one thread inside the synchronized block is fully visible
  // to threads that read it outside the lock in dataDao.
  private volatile DataDao _dataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 passed to the Delegate is the schema version the open helper compares with the file's
    // stored version to decide between creating the tables, running migrations, or just opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list mirrors the expected shape in validateMigration: every column is
        // nullable TEXT except the autoincrement id and fav, which is INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserCardData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cusName` TEXT, `comanyName` TEXT, `designation` TEXT, `phoneNo` TEXT, `address` TEXT, `email` TEXT, `website` TEXT, `imgPath` TEXT, `grpNamePosition` TEXT, `backImgPath` TEXT, `city` TEXT, `country` TEXT, `addNote` TEXT, `createdbyName` TEXT, `alumini` TEXT, `fav` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupsTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CompanyName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `companyName` TEXT)");
        // The identity hash written into room_master_table matches the first hash passed to
        // RoomOpenHelper below, which the open helper checks on later opens to detect a schema
        // that differs from this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"412c402d9c8469c66cf0feb72627f41c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables; room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `UserCardData`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupsTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomerName`");
        _db.execSQL("DROP TABLE IF EXISTS `CompanyName`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to each callback registered on the database builder, in the order they
        // were added; with none registered it does nothing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is started and before user callbacks run, so both
        // already see the open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file after migrations; each Column holds name, type, not-null flag and
        // primary-key position, so id is INTEGER, not null, key position 1.
        final HashMap<String, TableInfo.Column> _columnsUserCardData = new HashMap<String, TableInfo.Column>(17);
        _columnsUserCardData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserCardData.put("cusName", new TableInfo.Column("cusName", "TEXT", false, 0));
        _columnsUserCardData.put("comanyName", new TableInfo.Column("comanyName", "TEXT", false, 0));
        _columnsUserCardData.put("designation", new TableInfo.Column("designation", "TEXT", false, 0));
        _columnsUserCardData.put("phoneNo", new TableInfo.Column("phoneNo", "TEXT", false, 0));
        _columnsUserCardData.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsUserCardData.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUserCardData.put("website", new TableInfo.Column("website", "TEXT", false, 0));
        _columnsUserCardData.put("imgPath", new TableInfo.Column("imgPath", "TEXT", false, 0));
        _columnsUserCardData.put("grpNamePosition", new TableInfo.Column("grpNamePosition", "TEXT", false, 0));
        _columnsUserCardData.put("backImgPath", new TableInfo.Column("backImgPath", "TEXT", false, 0));
        _columnsUserCardData.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsUserCardData.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsUserCardData.put("addNote", new TableInfo.Column("addNote", "TEXT", false, 0));
        _columnsUserCardData.put("createdbyName", new TableInfo.Column("createdbyName", "TEXT", false, 0));
        _columnsUserCardData.put("alumini", new TableInfo.Column("alumini", "TEXT", false, 0));
        _columnsUserCardData.put("fav", new TableInfo.Column("fav", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserCardData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserCardData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserCardData = new TableInfo("UserCardData", _columnsUserCardData, _foreignKeysUserCardData, _indicesUserCardData);
        final TableInfo _existingUserCardData = TableInfo.read(_db, "UserCardData");
        // A version 3 file migrated without the country column would differ here and open would
        // fail with this IllegalStateException, which shows both the expected and the found table.
        if (!_infoUserCardData.equals(_existingUserCardData)) {
          throw new IllegalStateException("Migration didn't properly handle UserCardData(com.cyralia.connected.data.local.db.UserCardData).\n"
                  + " Expected:\n" + _infoUserCardData + "\n"
                  + " Found:\n" + _existingUserCardData);
        }
        // GroupsTable is expected to have just the autoincrement id and a nullable groupName, with
        // no foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columnsGroupsTable = new HashMap<String, TableInfo.Column>(2);
        _columnsGroupsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupsTable.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupsTable = new TableInfo("GroupsTable", _columnsGroupsTable, _foreignKeysGroupsTable, _indicesGroupsTable);
        final TableInfo _existingGroupsTable = TableInfo.read(_db, "GroupsTable");
        if (!_infoGroupsTable.equals(_existingGroupsTable)) {
          throw new IllegalStateException("Migration didn't properly handle GroupsTable(com.cyralia.connected.data.local.db.GroupsTable).\n"
                  + " Expected:\n" + _infoGroupsTable + "\n"
                  + " Found:\n" + _existingGroupsTable);
        }
        // CustomerName is checked the same way, with an id key and a nullable name column.
        final HashMap<String, TableInfo.Column> _columnsCustomerName = new HashMap<String, TableInfo.Column>(2);
        _columnsCustomerName.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCustomerName.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerName = new TableInfo("CustomerName", _columnsCustomerName, _foreignKeysCustomerName, _indicesCustomerName);
        final TableInfo _existingCustomerName = TableInfo.read(_db, "CustomerName");
        if (!_infoCustomerName.equals(_existingCustomerName)) {
          throw new IllegalStateException("Migration didn't properly handle CustomerName(com.cyralia.connected.data.local.db.CustomerName).\n"
                  + " Expected:\n" + _infoCustomerName + "\n"
                  + " Found:\n" + _existingCustomerName);
        }
        // CompanyName is the last table checked; passing all four checks lets the open finish.
        final HashMap<String, TableInfo.Column> _columnsCompanyName = new HashMap<String, TableInfo.Column>(2);
        _columnsCompanyName.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCompanyName.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompanyName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompanyName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompanyName = new TableInfo("CompanyName", _columnsCompanyName, _foreignKeysCompanyName, _indicesCompanyName);
        final TableInfo _existingCompanyName = TableInfo.read(_db, "CompanyName");
        if (!_infoCompanyName.equals(_existingCompanyName)) {
          throw new IllegalStateException("Migration didn't properly handle CompanyName(com.cyralia.connected.data.local.db.CompanyName).\n"
                  + " Expected:\n" + _infoCompanyName + "\n"
                  + " Found:\n" + _existingCompanyName);
        }
      }
    }, "412c402d9c8469c66cf0feb72627f41c", "8aeed912ca793b0bb06216fe258e2b25");
    // The helper takes the context, file name and the callback built above from Room's
    // configuration, so all creation, migration and open events pass through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder; for this database it is the SQLCipher SupportFactory, so
    // the helper returned here opens an encrypted file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes the tracker watches, so observers of any of these four names
    // are notified after changes.
    return new InvalidationTracker(this, "UserCardData","GroupsTable","CustomerName","CompanyName");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, even though the builder allows main-thread queries
    // elsewhere.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes run in one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UserCardData`");
      _db.execSQL("DELETE FROM `GroupsTable`");
      _db.execSQL("DELETE FROM `CustomerName`");
      _db.execSQL("DELETE FROM `CompanyName`");
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike; the checkpoint and VACUUM then shrink the file, but
      // VACUUM runs only when no outer transaction is still open, because SQLite refuses VACUUM
      // inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DataDao dataDao() {
    // Double-checked locking: the fast path returns a built DAO without locking, and the second
    // null test inside the lock keeps two threads from each creating one.
    if (_dataDao != null) {
      return _dataDao;
    } else {
      synchronized(this) {
        if(_dataDao == null) {
          _dataDao = new DataDao_Impl(this);
        }
        return _dataDao;
      }
    }
  }
}
