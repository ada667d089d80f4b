/*
 * Declares the encrypted Room database that holds the four card, group and name tables, and hands
 * out one shared instance of it. The first call to getInstance builds the database under a file
 * name assembled by the nested Database helper. The builder opens the file through a SQLCipher
 * SupportFactory and registers the 3 to 4 migration. All callers share the cached INSTANCE and
 * reach the tables through dataDao.
 */
package com.cyralia.connected.data.local.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

@androidx.room.Database(entities = {UserCardData.class,GroupsTable.class,CustomerName.class,CompanyName.class}, version = 4, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Holds the parts of a database file name; the constructor rejects any version of zero or
    // below with a RuntimeException.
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
         * Joins the three parts with nothing between them, so ("database", ".db", 3) gives
         * "database3.db".
         */
        public String getDBName() {
            return name + version + extension;
        }

        public static Database create(String name, String extension, int version) {
            return new Database(name, extension, version);
        }

    }

    private static AppDatabase INSTANCE;

    // Synchronized so that two threads calling at once cannot both see null and build two
    // instances.
    public static synchronized AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = buildDatabase(context);
        }
        return INSTANCE;
    }

    private static AppDatabase buildDatabase(Context context) {

        // The 3 here only forms the file name "database3.db"; the schema version Room checks is
        // the 4 in the @Database annotation.
        Database DATABASE = Database.create("database", ".db", 3);

        char[] pwd = "DB_PASSPHRASE_PLACEHOLDER".toCharArray();
        // SQLCipher turns the chars into passphrase bytes, and the factory makes Room open the
        // file through SQLCipher with that key.
        byte[] passphrase = SQLiteDatabase.getBytes(pwd);
        SupportFactory factory = new SupportFactory(passphrase);

        return Room.databaseBuilder(context,AppDatabase.class, DATABASE.getDBName())
                .openHelperFactory(factory)
                .addMigrations(MIGRATION_3_4)
                .allowMainThreadQueries()
                .build();

    }

    public abstract DataDao dataDao();

    // Takes a version 3 file to version 4 by adding a nullable country column to UserCardData, the
    // shape that the version 4 schema check expects.
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE UserCardData  ADD COLUMN country TEXT");
        }
    };


}
