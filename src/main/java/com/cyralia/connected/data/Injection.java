/*
 * Builds the process-wide VCardRepository at startup. It gets the two database instances, creates
 * an AES-256-GCM master key and opens an encrypted preferences file named "vcards" with it. It
 * then hands the database, remote and preference sources to VCardRepository.init. repo() only
 * returns the stored result, so init must run before any caller uses it.
 */
package com.cyralia.connected.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.AppNameDatabase;
import com.cyralia.connected.data.local.db.databasesource.DataBaseDataSource;
import com.cyralia.connected.data.pref.PreferenceDataSource;
import com.cyralia.connected.data.remote.RemoteDataSource;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class Injection {
    private static VCardRepository INSTANCE;

    public static void init(Context context) {
        AppDatabase appDatabase = AppDatabase.getInstance(context);
        AppNameDatabase appNameDatabase = AppNameDatabase.getInstance(context);

        // Both stay null if their creation below throws, because the exceptions are swallowed.
        MasterKey masterKey = null;
        SharedPreferences encryptedSharedPreferences = null;

        try {
            masterKey = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
        } catch (GeneralSecurityException | IOException ignored) {
        }
        // A null masterKey from the step above is passed straight into this call.
        try {

            encryptedSharedPreferences = EncryptedSharedPreferences
                    .create(
                            context,
                            "vcards",
                            masterKey,
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
        }

        // VCardRepository.init keeps its first instance, so calling init again leaves the original
        // repository in place.
        INSTANCE = VCardRepository.init(DataBaseDataSource.init(appDatabase, appNameDatabase), RemoteDataSource.init(), PreferenceDataSource.init(encryptedSharedPreferences));
    }

    public static VCardRepository repo() {
        return INSTANCE;
    }

}
