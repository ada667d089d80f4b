package com.cyralia.connected;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.VCardRepository;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.AppNameDatabase;
import com.cyralia.connected.data.local.db.databasesource.DataBaseDataSource;
import com.cyralia.connected.data.pref.PreferenceDataSource;
import com.cyralia.connected.data.remote.RetrofitClientInstance;
import com.cyralia.connected.reader.utils.SourceManager;
import com.cyralia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.net.ServerSocket;
import java.util.Map;

import androidx.core.content.FileProvider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server on a loopback port, the app pointed at it through its
 * settings, and a fresh app (repository, databases, preferences, server data) for every test.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    private static int port;

    static {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        String url = "http://127.0.0.1:" + port + "/";
        System.setProperty("connected.baseUrl", url + "Services/");
        System.setProperty("connected.imgBaseUrl", url);
        System.setProperty("connected.exchangeTokenUrl", url + StubServer.EXCHANGE_PATH.substring(1));
    }

    protected AppTest() {
        try {
            server = StubServer.start(port);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Before
    public void freshProcess() throws Exception {
        // what a new app process starts with, kept by the test JVM from earlier tests
        SourceManager.Companion.setPic(null);
        SourceManager.Companion.setCorners(null);
        SourceManager.Companion.setBitmap(null);
        ConstantsClass.addBack = false;
        ConstantsClass.addBackUserCard = null;
        ConstantsClass.FrontImgPath = "";
        ConstantsClass.BackImgPath = "";
        ConstantsClass.userCardData = null;
        ConstantsClass.cardId = 0;
        ConstantsClass.profileFlag = false;
        ConstantsClass.fetchAdmin = null;
        ConstantsClass.userCardSearchList.clear();
        ConstantsClass.grpdatachanged = false;
        ShadowRootBeer.rooted = false;
        // FileProvider keeps its folders per authority for the process; each test has its own folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // a device creates the app's content providers at start; Picasso takes its context from its own
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.cyralia.connected.com.squareup.picasso").close();
    }

    @Before
    public void runBackgroundWorkInPlace() {
        // the app's AsyncTasks run where they are started, so a test sees their result at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Retrofit picks its platform once, by java.vm.name: as on a device, replies reach the app on the main looper
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @After
    public void resetApp() throws Exception {
        server.stop();
        AppDatabase db = (AppDatabase) get(AppDatabase.class);
        if (db != null) db.close();
        for (Class<?> c : new Class<?>[]{Injection.class, VCardRepository.class, AppDatabase.class,
                AppNameDatabase.class, DataBaseDataSource.class, PreferenceDataSource.class}) {
            Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static Object get(Class<?> c) throws Exception {
        Field f = c.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        return f.get(null);
    }

    /** Runs the main looper, delayed tasks included, until the app's server calls have answered and it stays quiet. */
    protected static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 6; i++) {
            // far-off tasks (a scroll bar's fade, timed on another clock) do not count
            long next = looper.getNextScheduledTaskTime().toMillis();
            boolean busy = !looper.isIdle() || next > 0 && next - SystemClock.uptimeMillis() < 10_000;
            busy |= callsRunning();
            looper.idleFor(Duration.ofMillis(1100));
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Whether a call of the app's Retrofit clients is still under way. */
    private static boolean callsRunning() {
        try {
            for (String name : new String[]{"retrofit", "retrofit2_2"}) {
                Field f = RetrofitClientInstance.class.getDeclaredField(name);
                f.setAccessible(true);
                Retrofit r = (Retrofit) f.get(null);
                if (r != null && ((OkHttpClient) r.callFactory()).dispatcher().runningCallsCount() > 0) return true;
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts a form request to a service of the server, as another device would. */
    protected static void post(String endpoint, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "Services/" + endpoint).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes());
            assertEquals(200, c.getResponseCode());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The user logs in on another device: the app token this one holds no longer counts. */
    protected static void logInElsewhere(String id, String password) {
        post("UpdatedLogin_V1.aspx", "{\"Emp_id\":\"" + id + "\",\"password\":\"" + password + "\",\"apptoken\":\"" + id + "_2\"}");
    }

    /** The device has a camera app. */
    protected static void addCameraApp() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }
}
