/*
 * Stores and reads business card rows and group rows through the DAO of the AppDatabase passed to
 * init, as the app's IDataBaseDataSource. Adding a card or group, setting the favourite flag and
 * changing a back image run in AsyncTask subclasses, so the caller returns before the row is
 * written. Card edits and the group reads call doInBackground directly, and delete, the full card
 * list and the group lookup call the DAO directly, so those run on the caller's thread. Each
 * update task reads the stored row by id, changes some fields and writes the whole row back.
 */
package com.cyralia.connected.data.local.db.databasesource;

import android.os.AsyncTask;
import android.util.Log;

import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.AppNameDatabase;
import com.cyralia.connected.data.local.db.GroupsTable;
import com.cyralia.connected.data.local.db.UserCardData;

import java.util.List;

public class DataBaseDataSource implements IDataBaseDataSource {

    /**
     * The single shared instance, created by the first init call and not replaced afterwards.
     */
    private static DataBaseDataSource INSTANCE;
    private AppDatabase appDatabase;
    private AppNameDatabase appNameDatabase;

    private DataBaseDataSource(AppDatabase database) {
        appDatabase = database;
    }

    private DataBaseDataSource(AppDatabase database, AppNameDatabase nameDatabase) {
        appDatabase = database;
        appNameDatabase = nameDatabase;
    }

    /**
     * Only the first call builds the instance. Later calls return it and ignore their arguments,
     * so passing another database has no effect.
     */
    public static DataBaseDataSource init(AppDatabase database, AppNameDatabase nameDatabase) {
        if (INSTANCE == null) {
            INSTANCE = new DataBaseDataSource(database, nameDatabase);
        }
        return INSTANCE;
    }


    @Override
    public boolean dataSave(UserCardData userCardData) {
        // A null card is rejected with false. Otherwise true means the insert was queued, not that
        // it finished or succeeded.
        if (userCardData != null) {
            new SaveData().execute(userCardData);
            return true;
        }
        return false;
    }

    @Override
    public boolean dataUpdate(int fav, int cardId) {
        new UpdateData(fav, cardId).execute();
        // Returns true once the task is queued, whatever the update later does.
        return true;
    }

    @Override
    public void backcardimgupdate(String imgpath, int cardId) {
        new UpdateCardBackImg(imgpath, cardId).execute();
    }

    @Override
    public void singlecarddataUpdate(UserCardData userCardData, int cardId) {
        // Calling doInBackground directly skips execute, so the read, edit and write run on this
        // thread and are done when the method returns.
        new UpdateUserCardData(cardId).doInBackground(userCardData);
    }

    @Override
    public void deleteuser(UserCardData userCardData) {
        appDatabase.dataDao().deleteUser(userCardData);
    }

    @Override
    public boolean groupNameSave(GroupsTable groupsTable) {
        new SaveGroupName().execute(groupsTable);
        // True whatever the insert later does, since the task has only been queued.
        return true;
    }

    @Override
    public List<GroupsTable> getAllGroupName() {
        // The query runs synchronously through the direct doInBackground call, so the list is
        // ready on return.
        return new RetriveGroupName().doInBackground();
    }

    @Override
    public List<UserCardData> getAllCardbygrp(String grpname) {
        // The same direct doInBackground call runs the DAO's group card query with grpname on this
        // thread.
        return new RetriveGroupNameDataList().doInBackground(grpname);
    }

    @Override
    public List<UserCardData> getAllCards() {
        return appDatabase.dataDao().getAllUserCardDataList();
    }

    @Override
    public String getGroupByID(String grpid) {
        // grpid arrives as text and is parsed to the integer id. A non-numeric value such as "abc"
        // throws NumberFormatException before any query runs.
        GroupsTable obj = appDatabase.dataDao().getgrpbyid(Integer.parseInt(grpid));
        // When no group has that id, the result is null rather than an empty name.
        if (obj != null) {
            return obj.getGroupName();
        } else {
            return null;
        }

    }


    // Save all user Data
    private class SaveData extends AsyncTask<UserCardData, Void, String> {
        @Override
        protected String doInBackground(UserCardData... userCardData) {
            // Only the first argument is inserted, and dataSave passes exactly one card.
            appDatabase.dataDao().insertOnlySingleUserCardData(userCardData[0]);
            return null;
        }
    }

    // Save All Group Name
    private class SaveGroupName extends AsyncTask<GroupsTable, Void, Void> {
        @Override
        protected Void doInBackground(GroupsTable... Grouptable) {
            appDatabase.dataDao().insertGroup(Grouptable[0]);
            return null;
        }
    }

    // Retrived All Group Name
    private class RetriveGroupName extends AsyncTask<Void, Void, List<GroupsTable>> {
        @Override
        protected List<GroupsTable> doInBackground(Void... voids) {
            return appDatabase.dataDao().getAllGroups();
        }
    }

    // Retrive Card by Grp Name
    private class RetriveGroupNameDataList extends AsyncTask<String, Void, List<UserCardData>> {

        @Override
        protected List<UserCardData> doInBackground(String... Grouptables) {
            return appDatabase.dataDao().getAllGrpCardData(Grouptables[0]);
        }
    }


    // Update single User card Date


    private class UpdateUserCardData extends AsyncTask<UserCardData, Void, Void> {
        /**
         * The lookup in doInBackground uses this id, not any id carried by the passed card.
         */
        int cardId;

        public UpdateUserCardData(int cardId) {
            Log.i("CArd POsition ", String.valueOf(cardId));
            this.cardId = cardId;
        }

        @Override
        protected Void doInBackground(UserCardData... userCardData) {

            // Loads the stored row for cardId first, so fields not copied below keep their stored
            // values. These include the favourite flag and the back image path.
            UserCardData tableUsercard = appDatabase.dataDao().getUserCardData(cardId);

            tableUsercard.setCusName(userCardData[0].getCusName());
            tableUsercard.setDesignation(userCardData[0].getDesignation());
            tableUsercard.setPhoneNo(userCardData[0].getPhoneNo());

            tableUsercard.setAddress(userCardData[0].getAddress());
            tableUsercard.setEmail(userCardData[0].getEmail());
            tableUsercard.setComanyName(userCardData[0].getComanyName());

            tableUsercard.setWebsite(userCardData[0].getWebsite());
            tableUsercard.setCountry(userCardData[0].getCountry());
            tableUsercard.setCity(userCardData[0].getCity());
            tableUsercard.setGrpNamePosition(userCardData[0].getGrpNamePosition());
            tableUsercard.setAddNote(userCardData[0].getAddNote());

            // Writes back the row read above, now carrying the copied fields.
            appDatabase.dataDao().updateUsers(tableUsercard);

            return null;
        }
    }

    private class UpdateData extends AsyncTask<Void, Void, Void> {

        int fav;
        int cardId;

        public UpdateData(int fav, int cardId) {
            this.fav = fav;
            this.cardId = cardId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only exactly 1 sets the flag, so fav values of 0, 2 or -1 all store 0. Both branches
            // read, change and write the full row.
            if (fav == 1) {
                UserCardData tableUsercard = appDatabase.dataDao().getUserCardData(cardId);
                tableUsercard.setFav(1);
                appDatabase.dataDao().updateUsers(tableUsercard);
            } else {
                UserCardData tableUsercard = appDatabase.dataDao().getUserCardData(cardId);
                tableUsercard.setFav(0);
                appDatabase.dataDao().updateUsers(tableUsercard);
            }


            return null;
        }
    }

    private class UpdateCardBackImg extends AsyncTask<Void, Void, Void> {

        String imgpath;
        int cardId;

        public UpdateCardBackImg(String imgpath, int cardId) {
            this.imgpath = imgpath;
            this.cardId = cardId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Changes only the back image path. Every other column is written back as read. A
            // card no longer in the table (deleted meanwhile) has nothing to change.
            UserCardData tableUsercard = appDatabase.dataDao().getUserCardData(cardId);
            if (tableUsercard == null) {
                return null;
            }
            tableUsercard.setBackImgPath(imgpath);
            appDatabase.dataDao().updateUsers(tableUsercard);
            return null;
        }
    }

}
