package com.cyralia.connected.card;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyralia.connected.AppTest;
import com.cyralia.connected.R;
import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.ui.carddetail.CardDetailActivity;
import com.cyralia.connected.ui.dash.VcardActivity;
import com.cyralia.connected.ui.login.LoginActivity;
import com.cyralia.connected.ui.setmpin.MpinActivity;
import com.cyralia.connected.ui.splashscreen.SplashActivity;
import com.cyralia.connected.ui.validatempin.ValidateMpinActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the card tests: the device's camera app (answers IMAGE_CAPTURE with a picture the test
 * draws), the cropper screen, a login to the dashboard, and ways to read and touch screens.
 */
@Config(shadows = CardTest.ShadowMediaImages.class)
public abstract class CardTest extends AppTest {

    /** MediaStore.Images.Media.getBitmap as on a device (Robolectric's returns a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMediaImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            try (InputStream in = cr.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Before
    public void cameraApp() {
        addCameraApp();
    }

    // ---------------------------------------------------------------- pictures

    /** A card: its lines in large black letters on white. */
    static Bitmap card(String... lines) {
        Bitmap b = Bitmap.createBitmap(1200, 100 + 90 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        p.setTextSize(56);
        for (int i = 0; i < lines.length; i++) c.drawText(lines[i], 60, 110 + 90 * i, p);
        return b;
    }

    /** A photo of the card lying turned by `degrees` on a dark table, larger than the card. */
    static Bitmap photo(Bitmap card, float degrees) {
        Bitmap b = Bitmap.createBitmap(card.getWidth() + 600, card.getHeight() + 600, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(60, 60, 60));
        c.rotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
        c.drawBitmap(card, 300, 300, new Paint(Paint.FILTER_BITMAP_FLAG));
        return b;
    }

    /** A photo of a QR code on white paper. */
    static Bitmap photoOfQr(Bitmap qr) {
        Bitmap b = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        c.drawBitmap(qr, 200, 200, null);
        return b;
    }

    /** An image the stand-in server serves. */
    static Bitmap serverImage(String path) {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static Bitmap bitmapOf(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /** The text of the QR code in the bitmap. */
    static String qrText(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        } catch (NotFoundException e) {
            throw new AssertionError("no QR code", e);
        }
    }

    // ---------------------------------------------------------------- the host's screens

    /** The camera app: writes the photo into the file the app passed as EXTRA_OUTPUT, answers RESULT_OK. */
    static void camera(Activity a, Bitmap photo) {
        settle();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("camera not opened", r);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = a.getContentResolver().openOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, o);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
    }

    /** The cropper screen the app opened for a result, run and its result handed back. */
    static void cropper(Activity a) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("cropper not opened", r);
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, r.intent).setup().get();
        shadowOf(a).receiveResult(r.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    // ---------------------------------------------------------------- the app's screens

    /** Splash -> login 1001 -> MPIN 1234 -> unlock -> the dashboard. */
    static VcardActivity dashboard() {
        return dashboard(new Intent());
    }

    /** The same, the app started with this intent. */
    static VcardActivity dashboard(Intent start) {
        Activity screen = open(Robolectric.buildActivity(SplashActivity.class, start).setup().get(), LoginActivity.class);
        type(screen, R.id.editId, "1001");
        type(screen, R.id.editPass, "Asha@123");
        screen.findViewById(R.id.btnLogin).performClick();
        screen = open(screen, MpinActivity.class);
        type(screen, R.id.editMpin, "1234");
        type(screen, R.id.editConMpin, "1234");
        screen.findViewById(R.id.btnSubmit).performClick();
        screen = open(screen, ValidateMpinActivity.class);
        type(screen, R.id.editMpin, "1234");
        screen.findViewById(R.id.btnSubmit).performClick();
        return open(screen, VcardActivity.class);
    }

    /** Dashboard camera icon -> camera -> cropper -> the new card's detail screen. */
    static CardDetailActivity capture(VcardActivity dash, Bitmap card) {
        dash.findViewById(R.id.imgCamera).performClick();
        camera(dash, card);
        cropper(dash);
        return open(dash, CardDetailActivity.class);
    }

    /** The card that capture() reads: name, designation, company, mobile, e-mail, website. */
    static Bitmap raviCard() {
        return card("Ravi Kumar", "Sales Manager", "Kumar Traders", "9820012345", "ravi.kumar@kumartraders.com",
                "www.kumartraders.com");
    }

    /** Captures raviCard, saves it and returns to the dashboard the app opens. */
    static VcardActivity savedRaviCard() {
        CardDetailActivity detail = capture(dashboard(), raviCard());
        detail.findViewById(R.id.btnShareCard).performClick();
        return open(detail, VcardActivity.class);
    }

    /** A link to card `id` as the app shares it. */
    static String link(int id) {
        return "https://connected.example:4443/ShareCard.html?mob=&Id=" + URLEncoder.encode(Encryption.encryptString(String.valueOf(id)));
    }

    /** The screen a shared link opens once unlocked: the unlock hands it to the dashboard. */
    static CardDetailActivity follow(VcardActivity dash, String link) {
        VcardActivity linked = Robolectric.buildActivity(VcardActivity.class, new Intent(dash, VcardActivity.class)
                .putExtra("deep link", true).putExtra("deep link data", link)).setup().get();
        return open(linked, CardDetailActivity.class);
    }

    /** A call to the stand-in server as another device makes it: form field data = the JSON. */
    /** Taps the My Cards row of that name; the card's detail screen. */
    static CardDetailActivity openCard(VcardActivity dash, String name) {
        RecyclerView list = dash.findViewById(R.id.recyclerCard);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.txtName)).getText().toString().equals(name)) {
                row.performClick();
                return open(dash, CardDetailActivity.class);
            }
        }
        throw new AssertionError(name + " not in My Cards");
    }

    /** The names My Cards lists. */
    static List<String> myCards(VcardActivity dash) {
        RecyclerView list = dash.findViewById(R.id.recyclerCard);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            names.add(((TextView) h.itemView.findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /** Settles, then builds the screen `from` started last, which must be of class cls. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = started(from);
        assertNotNull(cls.getSimpleName() + " not started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        return screen;
    }

    /** Settles, then the screen started last (started screens come newest first), or null. */
    static Intent started(Activity from) {
        settle();
        Intent last = null;
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (last == null) last = i;
        }
        return last;
    }

    /** A finger lifted from the icon at the right end of a field. */
    static void tapIcon(View field) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 4, field.getHeight() / 2f, 0));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
