/*
 * Groups the local database, remote and encrypted preference sources behind one process-wide
 * instance. Callers reach each source through its own accessor.
 */
package com.cyralia.connected.data;

import com.cyralia.connected.data.local.db.databasesource.DataBaseDataSource;
import com.cyralia.connected.data.pref.PreferenceDataSource;
import com.cyralia.connected.data.remote.RemoteDataSource;

public class VCardRepository {
    /**
     * Set by the first init call and never cleared afterwards.
     */
    private static VCardRepository INSTANCE;

    private DataBaseDataSource dataBaseDataSource;
    private RemoteDataSource remoteDataSource;
    private PreferenceDataSource preferenceDataSource;

    private VCardRepository(DataBaseDataSource dataBaseDataSource, RemoteDataSource remoteDataSource, PreferenceDataSource preferenceDataSource) {
        this.dataBaseDataSource = dataBaseDataSource;
        this.remoteDataSource = remoteDataSource;
        this.preferenceDataSource = preferenceDataSource;
    }

    /**
     * Only the first call builds the instance. Later calls return that same instance and ignore
     * their arguments, so the sources cannot be replaced.
     */
    public static VCardRepository init(DataBaseDataSource dataBaseDataSource, RemoteDataSource remoteDataSource, PreferenceDataSource preferenceDataSource) {
        if (INSTANCE == null)
            INSTANCE = new VCardRepository(dataBaseDataSource, remoteDataSource, preferenceDataSource);
        return INSTANCE;
    }

    public DataBaseDataSource localDB() {
        return dataBaseDataSource;
    }

    public RemoteDataSource remoteDataSource() {
        return remoteDataSource;
    }

    public PreferenceDataSource prefDataSource() {
        return preferenceDataSource;
    }


}
