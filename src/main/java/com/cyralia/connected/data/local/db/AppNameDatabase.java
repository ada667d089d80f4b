/*
 * Declares an unencrypted Room database of customer, company and designation name tables and hands
 * out one shared instance of it. On the first getInstance call, buildDatabase forms the file name
 * "Namestestdb1.db", lets DatabaseUtils.copyAttachedDatabase act on that descriptor, then builds
 * Room over the same name. Callers reach the tables through nameDataDao.
 */
package com.cyralia.connected.data.local.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.cyralia.connected.reader.utils.DatabaseUtils;

@androidx.room.Database(entities = {CustomerName.class,CompanyName.class,Designation.class}, version = 1, exportSchema = false)
public abstract class AppNameDatabase extends RoomDatabase {

    // Builds the file name from name, version and extension; a version of zero or below throws a
    // RuntimeException.
    public static class Database {
        public String name;
        public String extension;
        public int version;

        public Database(String name, String extension, int version) {
            this.name = name;
            this.extension = extension;
            this.version = version;

            if(version <= 0) {
                throw new RuntimeException("This is wrong bro, the db version has to be greater than 0");
            }
        }

        /**
         * For ("Namestestdb", ".db", 1) the result is "Namestestdb1.db".
         */
        public String getDBName() {
            return name + version + extension;
        }

        public static Database create(String name, String extension, int version) {
            return new Database(name, extension, version);
        }

    }

    private static AppNameDatabase INSTANCE;

    // Synchronized so concurrent first calls cannot each run buildDatabase.
    public static synchronized AppNameDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = buildDatabase(context);
        }
        return INSTANCE;
    }

    private static AppNameDatabase buildDatabase(Context context) {

        Database DATABASE = Database.create("Namestestdb", ".db", 1);

        // Runs before the builder is created, so its work on this descriptor is done before Room
        // first opens "Namestestdb1.db".
        DatabaseUtils.copyAttachedDatabase(context,DATABASE);

        // No open helper factory is set, so this file uses Room's default helper rather than
        // SQLCipher, and queries may run on the main thread.
        return Room.databaseBuilder(context,AppNameDatabase.class, DATABASE.getDBName())
                .allowMainThreadQueries()
                .build();

    }

    public abstract NameDataDao nameDataDao();

}
