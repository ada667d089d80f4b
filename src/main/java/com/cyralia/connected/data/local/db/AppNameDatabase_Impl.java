/*
 * Implements AppNameDatabase for Room at schema version 1, covering the CustomerName, CompanyName
 * and Designation tables. createOpenHelper wraps a RoomOpenHelper.Delegate that creates, drops,
 * opens and checks those tables inside a helper made by the configured factory. The invalidation
 * tracker, clearAllTables and the lazily built NameDataDao all work on the same three table names,
 * which have to stay consistent with the entity classes and with each other.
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
public final class AppNameDatabase_Impl extends AppNameDatabase {
  // Volatile so a DAO published inside the lock is seen whole by threads that read it without
  // locking.
  private volatile NameDataDao _nameDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is what the open helper compares against the file's stored version; a file that
    // already has a different version would need a migration, and none is registered in
    // AppNameDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table is an autoincrement id plus one nullable TEXT column, the same shape
        // validateMigration expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CompanyName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `companyName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Designation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `designation` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that matches the first hash argument passed to RoomOpenHelper,
        // so later opens can detect a schema that differs from this code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4993126bc554ca00d7cf973cf8a1b270\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the three entity tables only; room_master_table is kept.
        _db.execSQL("DROP TABLE IF EXISTS `CustomerName`");
        _db.execSQL("DROP TABLE IF EXISTS `CompanyName`");
        _db.execSQL("DROP TABLE IF EXISTS `Designation`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Passes creation on to every callback registered on the builder, in order; with none
        // registered nothing happens.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Sets the open connection before the tracker starts and before user callbacks run, so
        // both can use it.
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
        // Checks each table the file actually holds against the expected columns; a Column is
        // name, type, not-null flag and primary-key position.
        final HashMap<String, TableInfo.Column> _columnsCustomerName = new HashMap<String, TableInfo.Column>(2);
        _columnsCustomerName.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCustomerName.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerName = new TableInfo("CustomerName", _columnsCustomerName, _foreignKeysCustomerName, _indicesCustomerName);
        final TableInfo _existingCustomerName = TableInfo.read(_db, "CustomerName");
        // A CustomerName table whose columns differ, for example a copied file with an extra
        // column, makes opening fail here.
        if (!_infoCustomerName.equals(_existingCustomerName)) {
          throw new IllegalStateException("Migration didn't properly handle CustomerName(com.cyralia.connected.data.local.db.CustomerName).\n"
                  + " Expected:\n" + _infoCustomerName + "\n"
                  + " Found:\n" + _existingCustomerName);
        }
        // CompanyName must hold exactly id and a nullable companyName.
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
        // Designation is checked last; its single data column is also named designation.
        final HashMap<String, TableInfo.Column> _columnsDesignation = new HashMap<String, TableInfo.Column>(2);
        _columnsDesignation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDesignation.put("designation", new TableInfo.Column("designation", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDesignation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDesignation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDesignation = new TableInfo("Designation", _columnsDesignation, _foreignKeysDesignation, _indicesDesignation);
        final TableInfo _existingDesignation = TableInfo.read(_db, "Designation");
        if (!_infoDesignation.equals(_existingDesignation)) {
          throw new IllegalStateException("Migration didn't properly handle Designation(com.cyralia.connected.data.local.db.Designation).\n"
                  + " Expected:\n" + _infoDesignation + "\n"
                  + " Found:\n" + _existingDesignation);
        }
      }
    }, "4993126bc554ca00d7cf973cf8a1b270", "4f3f1b7fb907a5b2c94d1c8384a423ea");
    // Combines Room's context and file name with the callback above, so every open passes through
    // this delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // With no factory set in AppNameDatabase, this uses Room's default factory and opens a plain
    // SQLite file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches writes to the three tables so observers of them are told about changes.
    return new InvalidationTracker(this, "CustomerName","CompanyName","Designation");
  }

  @Override
  public void clearAllTables() {
    // Forbidden on the main thread, although other queries on this database may run there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so a failure leaves every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CustomerName`");
      _db.execSQL("DELETE FROM `CompanyName`");
      _db.execSQL("DELETE FROM `Designation`");
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, then checkpoints and runs VACUUM only when no outer
      // transaction remains, since SQLite rejects VACUUM inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NameDataDao nameDataDao() {
    // Returns the cached DAO without locking; the repeated null test under the lock keeps a second
    // instance from being built.
    if (_nameDataDao != null) {
      return _nameDataDao;
    } else {
      synchronized(this) {
        if(_nameDataDao == null) {
          _nameDataDao = new NameDataDao_Impl(this);
        }
        return _nameDataDao;
      }
    }
  }
}
