/*
 * Declares the Room queries and writes on the UserCardData and GroupsTable tables of AppDatabase;
 * Room supplies the implementation, DataDao_Impl. Lookups go by id, group, favourite flag, or LIKE
 * patterns on name, company, designation and address fields. The inserts and the update ignore
 * rows that conflict instead of failing.
 */
package com.cyralia.connected.data.local.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DataDao {

    @Query("SELECT * FROM UserCardData")
    List<UserCardData> getAllUserCardDataList();

    @Query("SELECT * FROM UserCardData WHERE id in (:userCardDataIds)")
    List<UserCardData> getSelectedUserCardDataList(String userCardDataIds);

    /**
     * With IGNORE, a card whose id already exists is skipped silently, so inserting a row with an
     * existing id does not overwrite it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllUserCardData(UserCardData... userCardData);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertOnlySingleUserCardData(UserCardData userCardData);

    /**
     * Removes every card row while leaving the table and its columns in place; deleteGroupsTable
     * does the same for groups.
     */
    @Query("DELETE FROM UserCardData")
    void deleteUserCard();

    @Query("DELETE FROM GroupsTable")
    void deleteGroupsTable();

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllUsers(List<UserCardData> users);

    /**
     * Returns a single card, or null when no row has that id.
     */
    @Query("SELECT * FROM UserCardData where id = :id")
    UserCardData getUserCardData(int id);

    @Delete
    void deleteUser(UserCardData user);

    /**
     * Rows are matched by primary key; an update that would break a constraint is skipped because
     * of IGNORE.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    void updateUsers(UserCardData... users);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertGroup(GroupsTable group);

    @Query("SELECT * FROM GroupsTable")
    List<GroupsTable> getAllGroups();

    @Query("SELECT * FROM GroupsTable where id = :id")
    GroupsTable getgrpbyid(Integer id);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllGroup(List<GroupsTable> groups);

    /**
     * Matches cards whose stored grpNamePosition equals the bound string.
     */
    @Query("SELECT * FROM UserCardData WHERE grpNamePosition in (:GrpName)")
    List<UserCardData> getAllGrpCardData(String GrpName);

    /**
     * fav is an INTEGER column, so the argument is compared with the stored number, for example 1.
     */
    @Query("SELECT * FROM UserCardData WHERE fav in (:fav)")
    List<UserCardData> getFavCardData(int fav);

    /**
     * LIKE takes the argument as a pattern, so callers add any % wildcards themselves: "%ann%"
     * finds names containing "ann", and in SQLite this match ignores ASCII letter case.
     */
    @Query("SELECT * FROM UserCardData WHERE cusName LIKE :name")
    List<UserCardData> getSelectedCardsbyName(String name);

    @Query("SELECT * FROM UserCardData WHERE comanyName LIKE :organization")
    List<UserCardData> getSelectedCardsbyOrganization(String organization);

    @Query("SELECT * FROM UserCardData WHERE designation LIKE :designation")
    List<UserCardData> getSelectedCardsbyDesignation(String designation);

    /**
     * A card is returned if any one of the four patterns matches its column, so a pattern of "%"
     * for one argument returns every row whose column for that argument is not null.
     */
    @Query("SELECT * FROM UserCardData WHERE designation LIKE :designation OR comanyName LIKE :organization OR cusName LIKE :name OR address LIKE :address")
    List<UserCardData> getSelectedCardsbyNOD(String name,String organization,String designation, String address);
}
