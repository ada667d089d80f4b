package com.cyralia.connected.data.local.db.databasesource;

import com.cyralia.connected.data.local.db.GroupsTable;
import com.cyralia.connected.data.local.db.UserCardData;

import java.util.List;

/**
 * Local card and group storage used by the rest of the app.
 */
public interface IDataBaseDataSource {

    boolean dataSave(UserCardData userCardData);


    /**
     * cardId selects the stored card. fav is 1 to mark it as a favourite and anything else to clear
     * it.
     */
    boolean dataUpdate(int fav, int cardId);

    void backcardimgupdate(String imgpath, int cardId);

    void singlecarddataUpdate(UserCardData userCardData, int cardId);

    void deleteuser(UserCardData userCardData);


    boolean groupNameSave(GroupsTable groupsTable);

    List<GroupsTable> getAllGroupName();

    List<UserCardData> getAllCardbygrp(String grpname);

    List<UserCardData> getAllCards();

    String getGroupByID(String grpid);
}
