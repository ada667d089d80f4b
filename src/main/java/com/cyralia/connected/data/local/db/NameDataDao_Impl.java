/*
 * Serves the bundled name lists from Room: each read builds a pooled query, maps cursor rows onto
 * CustomerName, CompanyName or Designation objects, and then closes the cursor and returns the
 * query to the pool. Lookups map only the first LIKE match and give null when nothing matches.
 * Lists give every row, and counts give the table size. Inserts bind each entity into a reusable
 * INSERT OR IGNORE statement inside one transaction. Designation is only queried here and has no
 * insert path.
 */
package com.cyralia.connected.data.local.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of NameDataDao over the CustomerName, CompanyName and Designation tables of
 * AppNameDatabase. LIKE matches ignore ASCII case; the caller supplies any wildcards.
 */
public final class NameDataDao_Impl implements NameDataDao {
  /**
   * The database every query, cursor and transaction below runs against; both insertion adapters
   * are built over it too.
   */
  private final RoomDatabase __db;

  /**
   * Holds a compiled INSERT that is reused for each CustomerName in a batch.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCustomerName;

  private final EntityInsertionAdapter __insertionAdapterOfCompanyName;

  public NameDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomerName = new EntityInsertionAdapter<CustomerName>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid; OR IGNORE
        // drops a row that breaks a constraint instead of failing the batch, e.g. ids 0 and 7
        // where 7 already exists insert one new row and skip the other.
        return "INSERT OR IGNORE INTO `CustomerName`(`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerName value) {
        // Positions follow the column list of the INSERT: 1 is id, 2 is name.
        stmt.bindLong(1, value.getId());
        // A null name is bound as SQL NULL, because a null cannot be passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__insertionAdapterOfCompanyName = new EntityInsertionAdapter<CompanyName>(__db) {
      @Override
      public String createQuery() {
        // Same id rule as for CustomerName: 0 gets a new id, and an existing id is skipped.
        return "INSERT OR IGNORE INTO `CompanyName`(`id`,`companyName`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompanyName value) {
        // Position 1 is id and 2 is companyName, matching the INSERT's column list.
        stmt.bindLong(1, value.getId());
        if (value.getCompanyName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyName());
        }
      }
    };
  }

  @Override
  public List<CustomerName> getAllCustomerName() {
    final String _sql = "SELECT * FROM CustomerName";
    // Takes a pooled query object with no bind arguments; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks the column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<CustomerName> _result = new ArrayList<CustomerName>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomerName _item;
        _item = new CustomerName();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        // A NULL name column comes back as a null string.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exception alike: the cursor is closed first, then the query goes
      // back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CustomerName getName(String name) {
    // LIKE compares the whole value unless the argument carries % or _, e.g. "acme" finds "ACME"
    // but not "Acme Ltd", while "acme%" finds both.
    final String _sql = "SELECT * FROM CustomerName WHERE name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL; "name LIKE NULL" is never true, so the result is null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final CustomerName _result;
      // Only the first matching row is mapped; null when none matches.
      if(_cursor.moveToFirst()) {
        _result = new CustomerName();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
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
  public void insertAllCustomerName(CustomerName... customerName) {
    // All rows of one call are committed together; if insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the batch back.
    __db.beginTransaction();
    try {
      // An empty varargs array inserts nothing and still commits.
      __insertionAdapterOfCustomerName.insert(customerName);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCustomerCount() {
    // COUNT(*) always yields exactly one row, so the 0 in the else branch only covers an empty
    // cursor.
    final String _sql = "SELECT COUNT(*) from CustomerName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column, the count.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CompanyName> getAllCompanyName() {
    // Same mapping as getAllCustomerName, reading the companyName column instead of name.
    final String _sql = "SELECT * FROM CompanyName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final List<CompanyName> _result = new ArrayList<CompanyName>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CompanyName _item;
        _item = new CompanyName();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CompanyName getCompanyName(String companyName) {
    // Same matching rules as getName: the whole value is matched ignoring ASCII case, and a null
    // argument finds nothing.
    final String _sql = "SELECT * FROM CompanyName WHERE companyName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (companyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final CompanyName _result;
      // Only the first matching row is mapped; other matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new CompanyName();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _result.setCompanyName(_tmpCompanyName);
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
  public void insertAllCompanyName(CompanyName... companyNames) {
    // One transaction per call, rolled back if any insert throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCompanyName.insert(companyNames);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCompanyCount() {
    // Same single-row COUNT(*) read as getCustomerCount.
    final String _sql = "SELECT COUNT(*) from CompanyName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Designation getDesignation(String designation) {
    // The one read of the Designation table; a null argument or no match gives null.
    final String _sql = "SELECT * FROM Designation WHERE designation LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (designation == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, designation);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("designation");
      final Designation _result;
      if(_cursor.moveToFirst()) {
        _result = new Designation();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDesignation;
        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
        _result.setDesignation(_tmpDesignation);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
