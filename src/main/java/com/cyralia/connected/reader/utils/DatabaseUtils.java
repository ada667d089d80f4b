/*
 * Copies the bundled asset "data.db" into the app's database folder, under the name the given
 * database entry reports, so that database opens already filled. The public method picks the name
 * and the asset and the private one streams the bytes. If the copy fails, whatever was written is
 * deleted.
 */
package com.cyralia.connected.reader.utils;

import android.content.Context;

import com.cyralia.connected.data.local.db.AppNameDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

public class DatabaseUtils {
    public static void copyAttachedDatabase(Context context, AppNameDatabase.Database database) {
        copyAttachedDatabase(context, database.getDBName(), "data.db");
    }

    private static void copyAttachedDatabase(Context context, String databaseName, String databaseAssetName) {
        final File outFile = context.getDatabasePath(databaseName);

        // Before any database has been opened the databases folder may not exist, and without it
        // FileOutputStream could not create the file.
        outFile.getParentFile().mkdirs();

        try (InputStream is = context.getAssets().open(databaseAssetName);
             OutputStream os = new FileOutputStream(outFile)) {

            byte[] buffer = new byte[8192];
            int length;

            // read returns -1 at the end of the asset, which ends the loop. Each pass writes only
            // the bytes just read, so a short last chunk is not padded.
            while ((length = is.read(buffer, 0, buffer.length)) > 0) {
                os.write(buffer, 0, length);
            }

            os.flush();
        } catch (IOException e) {
            // A part-written copy is removed, so the database is created empty rather than
            // opened truncated. The caller gets no signal.
            Timber.e(e);
            deleteDatabase(context, databaseName);
        }
    }

    private static boolean deleteDatabase(Context context, String databaseName) {
        final File file = context.getDatabasePath(databaseName);
        return file.exists() && file.delete();
    }


}
