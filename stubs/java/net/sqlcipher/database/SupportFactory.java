// Stand-in for SQLCipher for Android's SupportFactory (net.zetetic:android-database-sqlcipher),
// whose native library does not run on the JVM. It opens the database through androidx.sqlite's
// framework helper, so the file is NOT encrypted and the passphrase is unused.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
