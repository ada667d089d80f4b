/*
 * Implements DataDao for a Room database that holds two tables: UserCardData, a card record with
 * seventeen columns, and GroupsTable, which has an id and a name. The constructor builds every
 * write helper once, and each helper keeps its SQL text and the code that binds an entity's fields
 * to the numbered placeholders. Each write method runs one of these helpers inside a begin,
 * mark-successful, end transaction, so a failure rolls back the whole call. Each read method fills
 * a RoomSQLiteQuery, runs it through the shared database, and copies every cursor row into a new
 * entity by column name. It closes the cursor and releases the query in a finally block.
 */
package com.cyralia.connected.data.local.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method works through the one RoomDatabase given to the constructor. Transactions, compiled
 * statements and cursors therefore all come from that instance, and the helper objects below are
 * tied to it for their whole life.
 */
public final class DataDao_Impl implements DataDao {
  /**
   * Database the helpers were built against; every transaction call and every query goes through
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper for card rows that uses INSERT OR ABORT, so a conflicting row makes the
   * statement fail instead of being skipped.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserCardData;

  /**
   * Second insert helper for the same card table, identical in binding but using INSERT OR IGNORE,
   * so a conflicting row is dropped without an error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserCardData_1;

  /**
   * Insert helper for group rows; it also uses INSERT OR IGNORE, so a duplicate key leaves the
   * stored group untouched.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGroupsTable;

  /**
   * Delete helper that removes a card row by its id alone; none of the other fields take part in
   * matching.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserCardData;

  /**
   * Update helper that rewrites every column of the card row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserCardData;

  /**
   * Reusable statement that empties the card table; it takes no arguments, so the same compiled
   * statement can be acquired and released again and again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserCard;

  /**
   * Reusable statement that empties the group table, handled the same way as the card-table wipe
   * above.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupsTable;

  /**
   * Only stores the database and builds the helpers. No SQL is compiled here: each helper supplies
   * its text through createQuery when it is first used.
   */
  public DataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding order must follow the column list in createQuery exactly, because placeholders are
    // filled by position, from 1 for id up to 17 for fav.
    this.__insertionAdapterOfUserCardData = new EntityInsertionAdapter<UserCardData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. For example,
        // an entity with id 0 gets the next free key, while one with id 7 is stored under 7. OR
        // ABORT makes a clash such as an existing id 7 raise an error that the caller's
        // transaction then rolls back.
        return "INSERT OR ABORT INTO `UserCardData`(`id`,`cusName`,`comanyName`,`designation`,`phoneNo`,`address`,`email`,`website`,`imgPath`,`grpNamePosition`,`backImgPath`,`city`,`country`,`addNote`,`createdbyName`,`alumini`,`fav`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the seventeen placeholders from one entity; Room calls this once per entity before
      // each execution of the shared statement.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserCardData value) {
        // Position 1 is the value that nullif checks, so an id of 0 here becomes an auto-assigned
        // key.
        stmt.bindLong(1, value.getId());
        // Each string field is tested for null and sent through bindNull when absent, so a missing
        // value is stored as SQL NULL rather than passed to bindString.
        if (value.getCusName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCusName());
        }
        if (value.getComanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComanyName());
        }
        if (value.getDesignation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesignation());
        }
        if (value.getPhoneNo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNo());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getWebsite() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWebsite());
        }
        if (value.getImgPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImgPath());
        }
        // The group position is kept as a string column, and getAllGrpCardData later matches
        // against it with LIKE.
        if (value.getGrpNamePosition() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGrpNamePosition());
        }
        if (value.getBackImgPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBackImgPath());
        }
        if (value.getCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCountry());
        }
        if (value.getAddNote() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNote());
        }
        if (value.getCreatedbyName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCreatedbyName());
        }
        if (value.getAlumini() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAlumini());
        }
        // The int flag widens to a long for binding; it is the only non-key numeric column and is
        // written with no null check because it is a primitive.
        stmt.bindLong(17, value.getFav());
      }
    };
    // Same shape as the first card helper; only the conflict clause differs, and that clause
    // decides whether a bulk insert stops or skips.
    this.__insertionAdapterOfUserCardData_1 = new EntityInsertionAdapter<UserCardData>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips any row that would break a constraint, such as a repeated explicit id,
        // and lets the other rows in the batch go in. An id of 0 still becomes NULL through nullif
        // and gets a new key.
        return "INSERT OR IGNORE INTO `UserCardData`(`id`,`cusName`,`comanyName`,`designation`,`phoneNo`,`address`,`email`,`website`,`imgPath`,`grpNamePosition`,`backImgPath`,`city`,`country`,`addNote`,`createdbyName`,`alumini`,`fav`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Must bind the same seventeen positions in the same order as the ABORT helper, since both
      // share one column list.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserCardData value) {
        // An id of 0 here leads to a new key; a non-zero id that already exists makes this row be
        // ignored.
        stmt.bindLong(1, value.getId());
        if (value.getCusName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCusName());
        }
        if (value.getComanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComanyName());
        }
        if (value.getDesignation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesignation());
        }
        if (value.getPhoneNo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNo());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getWebsite() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWebsite());
        }
        if (value.getImgPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImgPath());
        }
        if (value.getGrpNamePosition() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGrpNamePosition());
        }
        if (value.getBackImgPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBackImgPath());
        }
        if (value.getCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCountry());
        }
        if (value.getAddNote() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNote());
        }
        if (value.getCreatedbyName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCreatedbyName());
        }
        if (value.getAlumini() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAlumini());
        }
        // Last placeholder, matching `fav` as the seventeenth column.
        stmt.bindLong(17, value.getFav());
      }
    };
    // Builds group rows from two fields; id goes first so that nullif can turn 0 into an
    // auto-assigned key.
    this.__insertionAdapterOfGroupsTable = new EntityInsertionAdapter<GroupsTable>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, inserting a group whose non-zero id already exists leaves the stored
        // name unchanged and reports no error.
        return "INSERT OR IGNORE INTO `GroupsTable`(`id`,`groupName`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupsTable value) {
        // A group built with id 0 gets a fresh key; the entity object itself is not updated by
        // this binding.
        stmt.bindLong(1, value.getId());
        // A null name is written as SQL NULL rather than passed to bindString.
        if (value.getGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupName());
        }
      }
    };
    // Deletion binds only the key, so an entity that carries just the right id is enough to remove
    // the stored row.
    this.__deletionAdapterOfUserCardData = new EntityDeletionOrUpdateAdapter<UserCardData>(__db) {
      @Override
      public String createQuery() {
        // Matches on `id` with =, so at most one row is removed for each entity when id is the
        // key.
        return "DELETE FROM `UserCardData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserCardData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update helper: positions 1 to 17 set the new values and position 18 picks the row.
    this.__updateAdapterOfUserCardData = new EntityDeletionOrUpdateAdapter<UserCardData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash fail the statement. Since `id` is also in the SET
        // list, the stored key is rewritten with the same value that the WHERE clause matches.
        return "UPDATE OR ABORT `UserCardData` SET `id` = ?,`cusName` = ?,`comanyName` = ?,`designation` = ?,`phoneNo` = ?,`address` = ?,`email` = ?,`website` = ?,`imgPath` = ?,`grpNamePosition` = ?,`backImgPath` = ?,`city` = ?,`country` = ?,`addNote` = ?,`createdbyName` = ?,`alumini` = ?,`fav` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserCardData value) {
        // Sets the id column to the entity's id, the same value used in the WHERE clause at
        // position 18, so the key stays the same.
        stmt.bindLong(1, value.getId());
        if (value.getCusName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCusName());
        }
        if (value.getComanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComanyName());
        }
        if (value.getDesignation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesignation());
        }
        if (value.getPhoneNo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNo());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getWebsite() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWebsite());
        }
        if (value.getImgPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImgPath());
        }
        if (value.getGrpNamePosition() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGrpNamePosition());
        }
        if (value.getBackImgPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBackImgPath());
        }
        if (value.getCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCountry());
        }
        if (value.getAddNote() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNote());
        }
        if (value.getCreatedbyName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCreatedbyName());
        }
        if (value.getAlumini() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAlumini());
        }
        stmt.bindLong(17, value.getFav());
        // The WHERE key. For an entity with id 5, the statement becomes SET id = 5, … WHERE id =
        // 5; if no row has id 5, nothing changes.
        stmt.bindLong(18, value.getId());
      }
    };
    // The statement has no placeholders, so one compiled copy can be shared, and acquire and
    // release control who uses it at a given moment.
    this.__preparedStmtOfDeleteUserCard = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every card row is removed.
        final String _query = "DELETE FROM UserCardData";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroupsTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every group row; card rows keep their grpNamePosition text, since no link
        // between the two tables is declared here.
        final String _query = "DELETE FROM GroupsTable";
        return _query;
      }
    };
  }

  /**
   * Varargs insert through the ABORT helper. All entities go in one transaction, so if one
   * clashes, setTransactionSuccessful is never reached and endTransaction undoes the rows already
   * inserted in this call.
   */
  @Override
  public void insertAllUserCardData(UserCardData... userCardData) {
    // The transaction starts before the insert so that every row of the batch commits or rolls
    // back together.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserCardData.insert(userCardData);
      // Marks the transaction for commit; if the line before throws, this is skipped and the
      // finally block rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only if it was marked successful, so the database
      // is never left inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * List insert through the IGNORE helper. Clashing rows are skipped one by one, so a batch of
   * three where one id already exists stores the other two and raises no error.
   */
  @Override
  public void insertAllUsers(List<UserCardData> userCardData) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserCardData_1.insert(userCardData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-entity insert that also uses the IGNORE helper; an existing non-zero id means nothing
   * is written and no error is reported.
   */
  @Override
  public void insertOnlySingleUserCardData(UserCardData userCardData) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserCardData_1.insert(userCardData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one group with conflicts ignored, inside its own transaction.
   */
  @Override
  public void insertGroup(GroupsTable groupsTable) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupsTable.insert(groupsTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts a list of groups in one transaction; despite the parameter name, the elements are
   * GroupsTable rows, and duplicates are skipped.
   */
  @Override
  public void insertAllGroup(List<GroupsTable> userCardData) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupsTable.insert(userCardData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals user's id. The count of removed rows that handle returns is
   * not used, so a missing row passes without notice.
   */
  @Override
  public void deleteUser(UserCardData user) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserCardData.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the update statement once per entity inside a single transaction, so if one update
   * aborts, the earlier updates from this call are rolled back too.
   */
  @Override
  public void updateUsers(UserCardData... user) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserCardData.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears the whole card table in a transaction, using the shared statement.
   */
  @Override
  public void deleteUserCard() {
    // The statement is acquired before the transaction begins, and it must be released on every
    // path, which the finally block below does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserCard.acquire();
    __db.beginTransaction();
    try {
      // Runs the DELETE; the number of affected rows it returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, so the shared statement is free
      // only after the delete has been committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfDeleteUserCard.release(_stmt);
    }
  }

  /**
   * Clears the whole group table, following the same acquire, transact, release order as
   * deleteUserCard.
   */
  @Override
  public void deleteGroupsTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupsTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupsTable.release(_stmt);
    }
  }

  /**
   * Returns every card row, ordered by id from highest to lowest, as a new list; an empty table
   * gives an empty list, not null.
   */
  @Override
  public List<UserCardData> getAllUserCardDataList() {
    // ORDER BY id DESC puts the largest key first: stored ids 3, 1 and 2 come back as 3, 2, 1.
    final String _sql = "SELECT * FROM UserCardData order by id desc";
    // The second argument is the number of placeholders, which is zero here since the query has no
    // arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the query outside any explicit transaction; the cursor reads rows lazily as it moves.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a schema without any of these seventeen names fails here,
      // before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCusName = _cursor.getColumnIndexOrThrow("cusName");
      final int _cursorIndexOfComanyName = _cursor.getColumnIndexOrThrow("comanyName");
      final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("designation");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("phoneNo");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
      final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
      final int _cursorIndexOfGrpNamePosition = _cursor.getColumnIndexOrThrow("grpNamePosition");
      final int _cursorIndexOfBackImgPath = _cursor.getColumnIndexOrThrow("backImgPath");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfAddNote = _cursor.getColumnIndexOrThrow("addNote");
      final int _cursorIndexOfCreatedbyName = _cursor.getColumnIndexOrThrow("createdbyName");
      final int _cursorIndexOfAlumini = _cursor.getColumnIndexOrThrow("alumini");
      final int _cursorIndexOfFav = _cursor.getColumnIndexOrThrow("fav");
      // The list is sized up front to the row count, so it does not need to grow while rows are
      // added.
      final List<UserCardData> _result = new ArrayList<UserCardData>(_cursor.getCount());
      // A new cursor sits before the first row, so the first moveToNext lands on row one, and the
      // loop ends once the rows run out.
      while(_cursor.moveToNext()) {
        final UserCardData _item;
        // A new entity is made for each row, filled field by field through its setters.
        _item = new UserCardData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCusName;
        // getString returns null for a SQL NULL, so absent text fields come back as null in the
        // entity.
        _tmpCusName = _cursor.getString(_cursorIndexOfCusName);
        _item.setCusName(_tmpCusName);
        final String _tmpComanyName;
        _tmpComanyName = _cursor.getString(_cursorIndexOfComanyName);
        _item.setComanyName(_tmpComanyName);
        final String _tmpDesignation;
        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
        _item.setDesignation(_tmpDesignation);
        final String _tmpPhoneNo;
        _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
        _item.setPhoneNo(_tmpPhoneNo);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _item.setWebsite(_tmpWebsite);
        final String _tmpImgPath;
        _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        _item.setImgPath(_tmpImgPath);
        final String _tmpGrpNamePosition;
        _tmpGrpNamePosition = _cursor.getString(_cursorIndexOfGrpNamePosition);
        _item.setGrpNamePosition(_tmpGrpNamePosition);
        final String _tmpBackImgPath;
        _tmpBackImgPath = _cursor.getString(_cursorIndexOfBackImgPath);
        _item.setBackImgPath(_tmpBackImgPath);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpAddNote;
        _tmpAddNote = _cursor.getString(_cursorIndexOfAddNote);
        _item.setAddNote(_tmpAddNote);
        final String _tmpCreatedbyName;
        _tmpCreatedbyName = _cursor.getString(_cursorIndexOfCreatedbyName);
        _item.setCreatedbyName(_tmpCreatedbyName);
        final String _tmpAlumini;
        _tmpAlumini = _cursor.getString(_cursorIndexOfAlumini);
        _item.setAlumini(_tmpAlumini);
        final int _tmpFav;
        // fav is read as an int, in the same way it was bound as a long on insert.
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        _result.add(_item);
      }
      // The list is returned from inside the try, so the finally block still closes the cursor and
      // releases the query before control goes back to the caller.
      return _result;
    } finally {
      // Closing the cursor before releasing the query frees the row data first; release then hands
      // the query object back to Room's pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one card by id and returns null when none matches.
   */
  @Override
  public UserCardData getUserCardData(int id) {
    // With an integer bound to LIKE, both sides are compared as text. Because a number contains no
    // % or _ wildcards, only an exact match works: 12 matches id 12 but not 112.
    final String _sql = "SELECT * FROM UserCardData where id like ?";
    // One placeholder, filled from position 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCusName = _cursor.getColumnIndexOrThrow("cusName");
      final int _cursorIndexOfComanyName = _cursor.getColumnIndexOrThrow("comanyName");
      final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("designation");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("phoneNo");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
      final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
      final int _cursorIndexOfGrpNamePosition = _cursor.getColumnIndexOrThrow("grpNamePosition");
      final int _cursorIndexOfBackImgPath = _cursor.getColumnIndexOrThrow("backImgPath");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfAddNote = _cursor.getColumnIndexOrThrow("addNote");
      final int _cursorIndexOfCreatedbyName = _cursor.getColumnIndexOrThrow("createdbyName");
      final int _cursorIndexOfAlumini = _cursor.getColumnIndexOrThrow("alumini");
      final int _cursorIndexOfFav = _cursor.getColumnIndexOrThrow("fav");
      final UserCardData _result;
      // Only the first row is read, and any further matches are ignored. If the cursor is empty,
      // moveToFirst returns false and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new UserCardData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCusName;
        _tmpCusName = _cursor.getString(_cursorIndexOfCusName);
        _result.setCusName(_tmpCusName);
        final String _tmpComanyName;
        _tmpComanyName = _cursor.getString(_cursorIndexOfComanyName);
        _result.setComanyName(_tmpComanyName);
        final String _tmpDesignation;
        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
        _result.setDesignation(_tmpDesignation);
        final String _tmpPhoneNo;
        _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
        _result.setPhoneNo(_tmpPhoneNo);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _result.setWebsite(_tmpWebsite);
        final String _tmpImgPath;
        _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        _result.setImgPath(_tmpImgPath);
        final String _tmpGrpNamePosition;
        _tmpGrpNamePosition = _cursor.getString(_cursorIndexOfGrpNamePosition);
        _result.setGrpNamePosition(_tmpGrpNamePosition);
        final String _tmpBackImgPath;
        _tmpBackImgPath = _cursor.getString(_cursorIndexOfBackImgPath);
        _result.setBackImgPath(_tmpBackImgPath);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _result.setCountry(_tmpCountry);
        final String _tmpAddNote;
        _tmpAddNote = _cursor.getString(_cursorIndexOfAddNote);
        _result.setAddNote(_tmpAddNote);
        final String _tmpCreatedbyName;
        _tmpCreatedbyName = _cursor.getString(_cursorIndexOfCreatedbyName);
        _result.setCreatedbyName(_tmpCreatedbyName);
        final String _tmpAlumini;
        _tmpAlumini = _cursor.getString(_cursorIndexOfAlumini);
        _result.setAlumini(_tmpAlumini);
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _result.setFav(_tmpFav);
      } else {
        // A null result means no row matched, so callers must check for null before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Search across several text columns with one caller-supplied pattern; the caller has to include
   * any % wildcards. For example, "%an%" returns a row whose cusName is "Dan".
   */
  @Override
  public List<UserCardData> getSelectedUserCardDataList(String filter) {
    // The five conditions are joined with OR, so a row is returned if any one of these columns
    // matches. SQLite's LIKE ignores ASCII case by default, so "%DAN%" also finds "Dan".
    final String _sql = "SELECT * FROM UserCardData where cusName LIKE ? OR comanyName LIKE ? OR phoneNo LIKE ? OR comanyName LIKE ? OR country LIKE ?";
    // Five placeholders, and all of them receive the same filter value below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null filter binds NULL. Since a LIKE against NULL gives NULL, which WHERE treats as false,
    // a null filter returns an empty list.
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    // Positions are set one by one, from 2 to 5, each getting the same value or the same NULL.
    _argIndex = 2;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 3;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 4;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 5;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCusName = _cursor.getColumnIndexOrThrow("cusName");
      final int _cursorIndexOfComanyName = _cursor.getColumnIndexOrThrow("comanyName");
      final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("designation");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("phoneNo");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
      final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
      final int _cursorIndexOfGrpNamePosition = _cursor.getColumnIndexOrThrow("grpNamePosition");
      final int _cursorIndexOfBackImgPath = _cursor.getColumnIndexOrThrow("backImgPath");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfAddNote = _cursor.getColumnIndexOrThrow("addNote");
      final int _cursorIndexOfCreatedbyName = _cursor.getColumnIndexOrThrow("createdbyName");
      final int _cursorIndexOfAlumini = _cursor.getColumnIndexOrThrow("alumini");
      final int _cursorIndexOfFav = _cursor.getColumnIndexOrThrow("fav");
      // Results come in whatever order SQLite returns them, since this query has no ORDER BY.
      final List<UserCardData> _result = new ArrayList<UserCardData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserCardData _item;
        _item = new UserCardData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCusName;
        _tmpCusName = _cursor.getString(_cursorIndexOfCusName);
        _item.setCusName(_tmpCusName);
        final String _tmpComanyName;
        _tmpComanyName = _cursor.getString(_cursorIndexOfComanyName);
        _item.setComanyName(_tmpComanyName);
        final String _tmpDesignation;
        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
        _item.setDesignation(_tmpDesignation);
        final String _tmpPhoneNo;
        _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
        _item.setPhoneNo(_tmpPhoneNo);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _item.setWebsite(_tmpWebsite);
        final String _tmpImgPath;
        _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        _item.setImgPath(_tmpImgPath);
        final String _tmpGrpNamePosition;
        _tmpGrpNamePosition = _cursor.getString(_cursorIndexOfGrpNamePosition);
        _item.setGrpNamePosition(_tmpGrpNamePosition);
        final String _tmpBackImgPath;
        _tmpBackImgPath = _cursor.getString(_cursorIndexOfBackImgPath);
        _item.setBackImgPath(_tmpBackImgPath);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpAddNote;
        _tmpAddNote = _cursor.getString(_cursorIndexOfAddNote);
        _item.setAddNote(_tmpAddNote);
        final String _tmpCreatedbyName;
        _tmpCreatedbyName = _cursor.getString(_cursorIndexOfCreatedbyName);
        _item.setCreatedbyName(_tmpCreatedbyName);
        final String _tmpAlumini;
        _tmpAlumini = _cursor.getString(_cursorIndexOfAlumini);
        _item.setAlumini(_tmpAlumini);
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters only on cusName with the given pattern; an exact name without wildcards matches only
   * that name, case aside.
   */
  @Override
  public List<UserCardData> getSelectedCardsbyName(String personName) {
    // A row whose cusName is NULL never matches here, because NULL LIKE anything is not true.
    final String _sql = "SELECT * FROM UserCardData where cusName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null personName binds NULL, so no row matches and an empty list comes back.
    if (personName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, personName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCusName = _cursor.getColumnIndexOrThrow("cusName");
      final int _cursorIndexOfComanyName = _cursor.getColumnIndexOrThrow("comanyName");
      final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("designation");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("phoneNo");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
      final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
      final int _cursorIndexOfGrpNamePosition = _cursor.getColumnIndexOrThrow("grpNamePosition");
      final int _cursorIndexOfBackImgPath = _cursor.getColumnIndexOrThrow("backImgPath");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfAddNote = _cursor.getColumnIndexOrThrow("addNote");
      final int _cursorIndexOfCreatedbyName = _cursor.getColumnIndexOrThrow("createdbyName");
      final int _cursorIndexOfAlumini = _cursor.getColumnIndexOrThrow("alumini");
      final int _cursorIndexOfFav = _cursor.getColumnIndexOrThrow("fav");
      final List<UserCardData> _result = new ArrayList<UserCardData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserCardData _item;
        _item = new UserCardData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCusName;
        _tmpCusName = _cursor.getString(_cursorIndexOfCusName);
        _item.setCusName(_tmpCusName);
        final String _tmpComanyName;
        _tmpComanyName = _cursor.getString(_cursorIndexOfComanyName);
        _item.setComanyName(_tmpComanyName);
        final String _tmpDesignation;
        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
        _item.setDesignation(_tmpDesignation);
        final String _tmpPhoneNo;
        _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
        _item.setPhoneNo(_tmpPhoneNo);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _item.setWebsite(_tmpWebsite);
        final String _tmpImgPath;
        _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        _item.setImgPath(_tmpImgPath);
        final String _tmpGrpNamePosition;
        _tmpGrpNamePosition = _cursor.getString(_cursorIndexOfGrpNamePosition);
        _item.setGrpNamePosition(_tmpGrpNamePosition);
        final String _tmpBackImgPath;
        _tmpBackImgPath = _cursor.getString(_cursorIndexOfBackImgPath);
        _item.setBackImgPath(_tmpBackImgPath);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpAddNote;
        _tmpAddNote = _cursor.getString(_cursorIndexOfAddNote);
        _item.setAddNote(_tmpAddNote);
        final String _tmpCreatedbyName;
        _tmpCreatedbyName = _cursor.getString(_cursorIndexOfCreatedbyName);
        _item.setCreatedbyName(_tmpCreatedbyName);
        final String _tmpAlumini;
        _tmpAlumini = _cursor.getString(_cursorIndexOfAlumini);
        _item.setAlumini(_tmpAlumini);
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on the company column with the given LIKE pattern; wildcards are up to the caller.
   */
  @Override
  public List<UserCardData> getSelectedCardsbyOrganization(String organization) {
    final String _sql = "SELECT * FROM UserCardData where comanyName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null organization binds NULL, which makes the WHERE clause false for every row, so the
    // result is empty.
    if (organization == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, organization);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCusName = _cursor.getColumnIndexOrThrow("cusName");
      final int _cursorIndexOfComanyName = _cursor.getColumnIndexOrThrow("comanyName");
      final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("designation");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("phoneNo");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
      final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
      final int _cursorIndexOfGrpNamePosition = _cursor.getColumnIndexOrThrow("grpNamePosition");
      final int _cursorIndexOfBackImgPath = _cursor.getColumnIndexOrThrow("backImgPath");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfAddNote = _cursor.getColumnIndexOrThrow("addNote");
      final int _cursorIndexOfCreatedbyName = _cursor.getColumnIndexOrThrow("createdbyName");
      final int _cursorIndexOfAlumini = _cursor.getColumnIndexOrThrow("alumini");
      final int _cursorIndexOfFav = _cursor.getColumnIndexOrThrow("fav");
      final List<UserCardData> _result = new ArrayList<UserCardData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserCardData _item;
        _item = new UserCardData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCusName;
        _tmpCusName = _cursor.getString(_cursorIndexOfCusName);
        _item.setCusName(_tmpCusName);
        final String _tmpComanyName;
        _tmpComanyName = _cursor.getString(_cursorIndexOfComanyName);
        _item.setComanyName(_tmpComanyName);
        final String _tmpDesignation;
        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
        _item.setDesignation(_tmpDesignation);
        final String _tmpPhoneNo;
        _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
        _item.setPhoneNo(_tmpPhoneNo);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _item.setWebsite(_tmpWebsite);
        final String _tmpImgPath;
        _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        _item.setImgPath(_tmpImgPath);
        final String _tmpGrpNamePosition;
        _tmpGrpNamePosition = _cursor.getString(_cursorIndexOfGrpNamePosition);
        _item.setGrpNamePosition(_tmpGrpNamePosition);
        final String _tmpBackImgPath;
        _tmpBackImgPath = _cursor.getString(_cursorIndexOfBackImgPath);
        _item.setBackImgPath(_tmpBackImgPath);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpAddNote;
        _tmpAddNote = _cursor.getString(_cursorIndexOfAddNote);
        _item.setAddNote(_tmpAddNote);
        final String _tmpCreatedbyName;
        _tmpCreatedbyName = _cursor.getString(_cursorIndexOfCreatedbyName);
        _item.setCreatedbyName(_tmpCreatedbyName);
        final String _tmpAlumini;
        _tmpAlumini = _cursor.getString(_cursorIndexOfAlumini);
        _item.setAlumini(_tmpAlumini);
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on designation with the given LIKE pattern; rows with a NULL designation are never
   * returned.
   */
  @Override
  public List<UserCardData> getSelectedCardsbyDesignation(String designation) {
    final String _sql = "SELECT * FROM UserCardData where designation LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null designation binds NULL and leads to an empty result.
    if (designation == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, designation);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCusName = _cursor.getColumnIndexOrThrow("cusName");
      final int _cursorIndexOfComanyName = _cursor.getColumnIndexOrThrow("comanyName");
      final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("designation");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("phoneNo");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
      final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
      final int _cursorIndexOfGrpNamePosition = _cursor.getColumnIndexOrThrow("grpNamePosition");
      final int _cursorIndexOfBackImgPath = _cursor.getColumnIndexOrThrow("backImgPath");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfAddNote = _cursor.getColumnIndexOrThrow("addNote");
      final int _cursorIndexOfCreatedbyName = _cursor.getColumnIndexOrThrow("createdbyName");
      final int _cursorIndexOfAlumini = _cursor.getColumnIndexOrThrow("alumini");
      final int _cursorIndexOfFav = _cursor.getColumnIndexOrThrow("fav");
      final List<UserCardData> _result = new ArrayList<UserCardData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserCardData _item;
        _item = new UserCardData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCusName;
        _tmpCusName = _cursor.getString(_cursorIndexOfCusName);
        _item.setCusName(_tmpCusName);
        final String _tmpComanyName;
        _tmpComanyName = _cursor.getString(_cursorIndexOfComanyName);
        _item.setComanyName(_tmpComanyName);
        final String _tmpDesignation;
        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
        _item.setDesignation(_tmpDesignation);
        final String _tmpPhoneNo;
        _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
        _item.setPhoneNo(_tmpPhoneNo);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _item.setWebsite(_tmpWebsite);
        final String _tmpImgPath;
        _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        _item.setImgPath(_tmpImgPath);
        final String _tmpGrpNamePosition;
        _tmpGrpNamePosition = _cursor.getString(_cursorIndexOfGrpNamePosition);
        _item.setGrpNamePosition(_tmpGrpNamePosition);
        final String _tmpBackImgPath;
        _tmpBackImgPath = _cursor.getString(_cursorIndexOfBackImgPath);
        _item.setBackImgPath(_tmpBackImgPath);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpAddNote;
        _tmpAddNote = _cursor.getString(_cursorIndexOfAddNote);
        _item.setAddNote(_tmpAddNote);
        final String _tmpCreatedbyName;
        _tmpCreatedbyName = _cursor.getString(_cursorIndexOfCreatedbyName);
        _item.setCreatedbyName(_tmpCreatedbyName);
        final String _tmpAlumini;
        _tmpAlumini = _cursor.getString(_cursorIndexOfAlumini);
        _item.setAlumini(_tmpAlumini);
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Combines four filters with AND, but lets a row through any filter whose column is NULL. The
   * location argument is matched against city.
   */
  @Override
  public List<UserCardData> getSelectedCardsbyNOD(String name, String cmpyName, String designation,
      String location) {
    // Each bracket is column LIKE pattern OR column IS NULL. For name "%A%", a row with cusName
    // "Alan" passes, a row with cusName NULL also passes, and a row with cusName "Bob" fails. A
    // row is returned only if it passes all four brackets.
    final String _sql = "SELECT * FROM UserCardData where (cusName LIKE ? OR cusName IS NULL) AND (comanyName LIKE ? OR comanyName IS NULL) AND (designation LIKE ? OR designation IS NULL) AND (city LIKE ? OR city IS NULL)";
    // Four placeholders, bound in order to name, company, designation and location.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null argument binds NULL, so its LIKE part is never true; that bracket then passes only
    // rows where the column itself IS NULL.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (cmpyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cmpyName);
    }
    _argIndex = 3;
    if (designation == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, designation);
    }
    // The fourth placeholder belongs to the city bracket, so a location pattern such as "%Pune%"
    // filters on city and not on country or address.
    _argIndex = 4;
    if (location == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, location);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCusName = _cursor.getColumnIndexOrThrow("cusName");
      final int _cursorIndexOfComanyName = _cursor.getColumnIndexOrThrow("comanyName");
      final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("designation");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("phoneNo");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
      final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
      final int _cursorIndexOfGrpNamePosition = _cursor.getColumnIndexOrThrow("grpNamePosition");
      final int _cursorIndexOfBackImgPath = _cursor.getColumnIndexOrThrow("backImgPath");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfAddNote = _cursor.getColumnIndexOrThrow("addNote");
      final int _cursorIndexOfCreatedbyName = _cursor.getColumnIndexOrThrow("createdbyName");
      final int _cursorIndexOfAlumini = _cursor.getColumnIndexOrThrow("alumini");
      final int _cursorIndexOfFav = _cursor.getColumnIndexOrThrow("fav");
      final List<UserCardData> _result = new ArrayList<UserCardData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserCardData _item;
        _item = new UserCardData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCusName;
        _tmpCusName = _cursor.getString(_cursorIndexOfCusName);
        _item.setCusName(_tmpCusName);
        final String _tmpComanyName;
        _tmpComanyName = _cursor.getString(_cursorIndexOfComanyName);
        _item.setComanyName(_tmpComanyName);
        final String _tmpDesignation;
        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
        _item.setDesignation(_tmpDesignation);
        final String _tmpPhoneNo;
        _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
        _item.setPhoneNo(_tmpPhoneNo);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _item.setWebsite(_tmpWebsite);
        final String _tmpImgPath;
        _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        _item.setImgPath(_tmpImgPath);
        final String _tmpGrpNamePosition;
        _tmpGrpNamePosition = _cursor.getString(_cursorIndexOfGrpNamePosition);
        _item.setGrpNamePosition(_tmpGrpNamePosition);
        final String _tmpBackImgPath;
        _tmpBackImgPath = _cursor.getString(_cursorIndexOfBackImgPath);
        _item.setBackImgPath(_tmpBackImgPath);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpAddNote;
        _tmpAddNote = _cursor.getString(_cursorIndexOfAddNote);
        _item.setAddNote(_tmpAddNote);
        final String _tmpCreatedbyName;
        _tmpCreatedbyName = _cursor.getString(_cursorIndexOfCreatedbyName);
        _item.setCreatedbyName(_tmpCreatedbyName);
        final String _tmpAlumini;
        _tmpAlumini = _cursor.getString(_cursorIndexOfAlumini);
        _item.setAlumini(_tmpAlumini);
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the cards whose fav value matches isFav, highest id first; for example, isFav 1 gives
   * every row stored with fav 1.
   */
  @Override
  public List<UserCardData> getFavCardData(int isFav) {
    // fav is compared with LIKE, so as with the id lookup, the integer is matched as text with no
    // wildcards, which means an exact match: 1 does not match 10.
    final String _sql = "SELECT * FROM UserCardData where fav like ? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is bound as a long, with no null case because the parameter is a primitive.
    _statement.bindLong(_argIndex, isFav);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCusName = _cursor.getColumnIndexOrThrow("cusName");
      final int _cursorIndexOfComanyName = _cursor.getColumnIndexOrThrow("comanyName");
      final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("designation");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("phoneNo");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
      final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
      final int _cursorIndexOfGrpNamePosition = _cursor.getColumnIndexOrThrow("grpNamePosition");
      final int _cursorIndexOfBackImgPath = _cursor.getColumnIndexOrThrow("backImgPath");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfAddNote = _cursor.getColumnIndexOrThrow("addNote");
      final int _cursorIndexOfCreatedbyName = _cursor.getColumnIndexOrThrow("createdbyName");
      final int _cursorIndexOfAlumini = _cursor.getColumnIndexOrThrow("alumini");
      final int _cursorIndexOfFav = _cursor.getColumnIndexOrThrow("fav");
      final List<UserCardData> _result = new ArrayList<UserCardData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserCardData _item;
        _item = new UserCardData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCusName;
        _tmpCusName = _cursor.getString(_cursorIndexOfCusName);
        _item.setCusName(_tmpCusName);
        final String _tmpComanyName;
        _tmpComanyName = _cursor.getString(_cursorIndexOfComanyName);
        _item.setComanyName(_tmpComanyName);
        final String _tmpDesignation;
        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
        _item.setDesignation(_tmpDesignation);
        final String _tmpPhoneNo;
        _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
        _item.setPhoneNo(_tmpPhoneNo);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _item.setWebsite(_tmpWebsite);
        final String _tmpImgPath;
        _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        _item.setImgPath(_tmpImgPath);
        final String _tmpGrpNamePosition;
        _tmpGrpNamePosition = _cursor.getString(_cursorIndexOfGrpNamePosition);
        _item.setGrpNamePosition(_tmpGrpNamePosition);
        final String _tmpBackImgPath;
        _tmpBackImgPath = _cursor.getString(_cursorIndexOfBackImgPath);
        _item.setBackImgPath(_tmpBackImgPath);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpAddNote;
        _tmpAddNote = _cursor.getString(_cursorIndexOfAddNote);
        _item.setAddNote(_tmpAddNote);
        final String _tmpCreatedbyName;
        _tmpCreatedbyName = _cursor.getString(_cursorIndexOfCreatedbyName);
        _item.setCreatedbyName(_tmpCreatedbyName);
        final String _tmpAlumini;
        _tmpAlumini = _cursor.getString(_cursorIndexOfAlumini);
        _item.setAlumini(_tmpAlumini);
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the cards whose grpNamePosition text matches grpName, highest id first; a null grpName
   * returns an empty list.
   */
  @Override
  public List<UserCardData> getAllGrpCardData(String grpName) {
    // The pattern is applied to the stored string column, so grpName must match that text exactly,
    // or contain wildcards, for rows to be found.
    final String _sql = "SELECT * FROM UserCardData where grpNamePosition like ? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (grpName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCusName = _cursor.getColumnIndexOrThrow("cusName");
      final int _cursorIndexOfComanyName = _cursor.getColumnIndexOrThrow("comanyName");
      final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("designation");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("phoneNo");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
      final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
      final int _cursorIndexOfGrpNamePosition = _cursor.getColumnIndexOrThrow("grpNamePosition");
      final int _cursorIndexOfBackImgPath = _cursor.getColumnIndexOrThrow("backImgPath");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfAddNote = _cursor.getColumnIndexOrThrow("addNote");
      final int _cursorIndexOfCreatedbyName = _cursor.getColumnIndexOrThrow("createdbyName");
      final int _cursorIndexOfAlumini = _cursor.getColumnIndexOrThrow("alumini");
      final int _cursorIndexOfFav = _cursor.getColumnIndexOrThrow("fav");
      final List<UserCardData> _result = new ArrayList<UserCardData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserCardData _item;
        _item = new UserCardData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCusName;
        _tmpCusName = _cursor.getString(_cursorIndexOfCusName);
        _item.setCusName(_tmpCusName);
        final String _tmpComanyName;
        _tmpComanyName = _cursor.getString(_cursorIndexOfComanyName);
        _item.setComanyName(_tmpComanyName);
        final String _tmpDesignation;
        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
        _item.setDesignation(_tmpDesignation);
        final String _tmpPhoneNo;
        _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
        _item.setPhoneNo(_tmpPhoneNo);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _item.setWebsite(_tmpWebsite);
        final String _tmpImgPath;
        _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        _item.setImgPath(_tmpImgPath);
        final String _tmpGrpNamePosition;
        _tmpGrpNamePosition = _cursor.getString(_cursorIndexOfGrpNamePosition);
        _item.setGrpNamePosition(_tmpGrpNamePosition);
        final String _tmpBackImgPath;
        _tmpBackImgPath = _cursor.getString(_cursorIndexOfBackImgPath);
        _item.setBackImgPath(_tmpBackImgPath);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpAddNote;
        _tmpAddNote = _cursor.getString(_cursorIndexOfAddNote);
        _item.setAddNote(_tmpAddNote);
        final String _tmpCreatedbyName;
        _tmpCreatedbyName = _cursor.getString(_cursorIndexOfCreatedbyName);
        _item.setCreatedbyName(_tmpCreatedbyName);
        final String _tmpAlumini;
        _tmpAlumini = _cursor.getString(_cursorIndexOfAlumini);
        _item.setAlumini(_tmpAlumini);
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every group row as a new list, empty if the table is empty; with no ORDER BY, the
   * order is whatever SQLite returns.
   */
  @Override
  public List<GroupsTable> getAllGroups() {
    final String _sql = "SELECT * FROM GroupsTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      // Only two columns are looked up, matching the two fields that the group insert binds.
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final List<GroupsTable> _result = new ArrayList<GroupsTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupsTable _item;
        // The name is read first because GroupsTable is built through a constructor that takes the
        // name; the id is then set on the new object.
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        // A NULL groupName reaches the constructor as null, since getString returns null for SQL
        // NULL.
        _item = new GroupsTable(_tmpGroupName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one group by id and returns null when nothing matches. It takes a boxed Integer, so
   * callers may pass null.
   */
  @Override
  public GroupsTable getgrpbyid(Integer grpid) {
    // As with the card lookup, the id is compared with LIKE as text, so 4 matches id 4 but not 14.
    final String _sql = "SELECT * FROM GroupsTable where id like ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null grpid binds NULL, the LIKE test is never true, and the method returns null.
    if (grpid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, grpid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final GroupsTable _result;
      // If several rows matched, only the first is used; with no rows, the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        // Built with the name first and then given the stored id, in the same order getAllGroups
        // uses.
        _result = new GroupsTable(_tmpGroupName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether the lookup returns an object, returns null, or throws, so the cursor and
      // pooled query are never leaked.
      _cursor.close();
      _statement.release();
    }
  }
}
