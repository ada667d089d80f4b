/*
 * Exercises the app's data layer through the singletons that Injection.repo() and AppDatabase hand
 * out, which AppTest rebuilds for every test. The tests cover Room storage, an upgrade from a
 * version 3 database file, encrypted preferences, and the Encryption round trip, including a
 * link-shaped value. They also check that every remote call reaches its listener's onError when
 * the stub server is down, and that EncryptionInterceptor leaves multipart bodies and replies as
 * they are.
 */
package com.cyralia.connected;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.pref.PreferenceDataSource;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.remote.EncryptionInterceptor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The app's own storage and cipher, as the started Application wires them. */
public class DataLayerTest extends AppTest {

    /**
     * The card saved here must come back as the only card, so this relies on each test starting
     * with a fresh database.
     */
    @Test
    public void databaseKeepsACard() {
        // The fifteen arguments are positional; the twelfth, "Mumbai", is the one read back
        // through getCity below.
        UserCardData card = new UserCardData("Karan Shah", "Shah Textiles", "Director", "9820011111", "Linking Road",
                "karan@shah.example", "www.shah.example", "", "1", "", 0, "Mumbai", "India", "fair", "NO");
        Injection.repo().localDB().dataSave(card);
        List<UserCardData> cards = Injection.repo().localDB().getAllCards();
        assertEquals(1, cards.size());
        assertEquals("Shah Textiles", cards.get(0).getComanyName());
        assertEquals("Mumbai", cards.get(0).getCity());
    }

    @Test
    public void encryptedPreferencesKeepAValue() {
        PreferenceDataSource prefs = Injection.repo().prefDataSource();
        prefs.setMpin("4321");
        assertEquals("4321", prefs.getMpin());
        // An app token that was never set reads back as the empty string, not null.
        assertEquals("", prefs.getapptoken());
    }

    @Test
    public void encryptionRoundTripsTextAndShareLinks() throws Exception {
        String secret = Encryption.encryptString("M1001");
        assertNotEquals("M1001", secret);
        assertEquals("M1001", Encryption.decryptString(secret));
        // The cipher text is URL-encoded into the Id parameter, so the part after "Id=" must be
        // URL-decoded before it can be decrypted.
        String link = "https://share.example:4443/ShareCard.html?Id=" + URLEncoder.encode(Encryption.encryptString("42"), "UTF-8");
        assertEquals("42", Encryption.decryptString(URLDecoder.decode(link.split("Id=")[1], "UTF-8")));
        // Text that is not cipher text decrypts to the empty string instead of throwing.
        assertEquals("", Encryption.decryptString("not a secret"));
    }

    @Test
    public void versionThreeDatabaseOpensAfterUpgrade() {
        // the file a version 3 install left behind: the card table without the country column
        Context context = RuntimeEnvironment.getApplication();
        // The file name and version must be the ones AppDatabase opens; otherwise Room would
        // create a new empty database and the count below would be 0.
        SQLiteDatabase old = context.openOrCreateDatabase("database3.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE `UserCardData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cusName` TEXT, `comanyName` TEXT, `designation` TEXT, `phoneNo` TEXT, `address` TEXT, `email` TEXT, `website` TEXT, `imgPath` TEXT, `grpNamePosition` TEXT, `backImgPath` TEXT, `city` TEXT, `addNote` TEXT, `createdbyName` TEXT, `alumini` TEXT, `fav` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `GroupsTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupName` TEXT)");
        old.execSQL("CREATE TABLE `CustomerName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        old.execSQL("CREATE TABLE `CompanyName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `companyName` TEXT)");
        old.execSQL("INSERT INTO UserCardData (cusName, comanyName, city, fav) VALUES ('Karan Shah', 'Shah Textiles', 'Mumbai', 1)");
        // Room reads this SQLite user version to choose which migrations to run on open.
        old.setVersion(3);
        old.close();

        List<UserCardData> cards = AppDatabase.getInstance(context).dataDao().getAllUserCardDataList();
        assertEquals(1, cards.size());
        assertEquals("Shah Textiles", cards.get(0).getComanyName());
        // The country column did not exist in the old table, so the migrated row has no value for
        // it.
        assertNull(cards.get(0).getCountry());
    }

    @Test
    public void blankSearchFindsCardsWithAnEmptyField() {
        // a card saved without a city, searched with the city filter left blank (SearchActivity sends "%%")
        UserCardData card = new UserCardData("Karan Shah", "Shah Textiles", "Director", "9820011111", "Linking Road",
                "karan@shah.example", "www.shah.example", "", "1", "", 0, null, "India", "fair", "NO");
        Injection.repo().localDB().dataSave(card);
        // Only the second pattern narrows the search. Finding a card whose city is null shows the
        // query accepts a missing field under a blank pattern, which a bare LIKE '%%' on NULL
        // would not.
        List<UserCardData> found = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dataDao()
                .getSelectedCardsbyNOD("%%", "%Shah%", "%%", "%%");
        assertEquals(1, found.size());
    }

    @Test
    public void failedCallsReachTheListener() throws Exception {
        // With the server stopped, each call below fails with a connection error rather than a
        // reply.
        server.stop();
        DataSource remote = Injection.repo().remoteDataSource();
        JSONObject q = new JSONObject().put("Timestamp", "1");
        RequestBody data = RequestBody.create(MediaType.parse("text/plain"), Encryption.encryptString(q.toString()));
        // A one-element array lets the anonymous listeners increment a shared count.
        int[] errors = {0};
        remote.login(q, counting(errors));
        remote.loginUotm(q, counting(errors));
        remote.updatedLogin(q, counting(errors));
        remote.signup(q, counting(errors));
        remote.verifyOtp(q, counting(errors));
        remote.confirmPassword(q, counting(errors));
        // This call takes a full URL and an authorization header instead of a JSON query.
        remote.fetchOthersLogin(server.url() + "api/comprehensive/exchange-token.json", "Bearer t", counting(errors));
        // The body is the encrypted JSON sent as text; the two image parts are left out.
        remote.addCard(data, null, null, counting(errors));
        remote.addUser(data, null, counting(errors));
        remote.fetchData(q, counting(errors));
        remote.addMpin(q, counting(errors));
        remote.validateMpin(q, counting(errors));
        remote.deleteCard(q, counting(errors));
        remote.fetchGrp(q, counting(errors));
        remote.addGrp(q, counting(errors));
        remote.fetchUser(q, counting(errors));
        remote.fetchuserinfo(q, counting(errors));
        remote.editUserInfo(q, counting(errors));
        remote.addFavourite(q, counting(errors));
        remote.deepLink(q, counting(errors));
        remote.fetchCoAdmin(q, counting(errors));
        remote.addCoAdmin(q, counting(errors));
        remote.deleteCoAdmin(q, counting(errors));
        remote.searchCard(q, counting(errors));
        remote.predictName(q, counting(errors));
        remote.fetchVersion(q, counting(errors));
        // The failures are delivered on the main looper, so it has to run until the Retrofit calls
        // are finished.
        settle();
        // 26 is one error for each call made above.
        assertEquals(26, errors[0]);
    }

    @Test
    public void encryptionInterceptorKeepsMultipartBodiesAndReadReplies() throws Exception {
        // The second interceptor stands in for the network: it records what it receives and
        // answers without calling proceed, so the server is never reached.
        Request[] sent = {null};
        String reply = Encryption.encryptString("Saved");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new EncryptionInterceptor()).addInterceptor(chain -> {
            sent[0] = chain.request();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("text/plain"), reply)).build();
        }).build();
        // an add-card upload: the data part the app encrypted itself and a front image
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", Encryption.encryptString("{\"Name\":\"Karan Shah\"}"))
                .addFormDataPart("Profile", "front.jpg", RequestBody.create(MediaType.parse("image/*"), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0}))
                .build();
        Response response = client.newCall(new Request.Builder().url(server.url() + "Services/AddCard_V1.aspx").post(body).build()).execute();
        // The same body object arrives, so the interceptor did not rebuild or re-encrypt the
        // multipart form.
        assertSame(body, sent[0].body());
        assertEquals(reply, response.body().string());
    }

    /**
     * The method is generic so one helper fits every call's listener type. Only onError counts, so
     * a success or an auto-logout would leave the total short.
     */
    private static <T> DataSource.IResponseListener<T> counting(int[] errors) {
        return new DataSource.IResponseListener<T>() {
            public void onSuccess(T t) { }
            public void onError(String msg) { errors[0]++; }
            public void onAutoLogout() { }
        };
    }
}
