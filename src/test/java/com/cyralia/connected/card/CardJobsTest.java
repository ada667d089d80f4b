/*
 * Drives each card, capture, scanner and QR job under Robolectric from a dashboard tap to the
 * screen it ends on. It checks view text, toasts, started intents and stored files or server
 * images. The inherited helpers move the app from one activity to the next: open takes the
 * activity just started, camera feeds a picture as the camera result, and capture and openCard
 * reach a detail screen. Together with settle and toast, they let each test read like a user's
 * path. The image-display test and fieldList write SourceManager's shared static picture, corners
 * and bitmap before launching their screens, so those calls must come first. The nested Contacts
 * provider records what the app writes to the phone's contacts.
 */
package com.cyralia.connected.card;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyralia.connected.R;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.reader.processor.PaperProcessor;
import com.cyralia.connected.reader.show.ShowActivity;
import com.cyralia.connected.reader.show.VDisplayActivity;
import com.cyralia.connected.reader.utils.SourceManager;
import com.cyralia.connected.reader.view.PaperRectangle;
import com.cyralia.connected.ui.barcodescan.ScannedBarcodeActivity;
import com.cyralia.connected.ui.carddetail.CardDetailActivity;
import com.cyralia.connected.ui.cardimg.CardImageActivity;
import com.cyralia.connected.ui.dash.VcardActivity;
import com.cyralia.connected.ui.dash.exchangefragment.ExchangePresenter;
import com.cyralia.connected.ui.editcard.EditCardActivity;
import com.cyralia.connected.ui.generatedqr.GenerateQRActivity;
import com.cyralia.scanner.crop.CropActivity;
import com.cyralia.scanner.scan.ScanActivity;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.zxing.WriterException;

import org.junit.Test;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per card, capture, scanner and QR job. */
public class CardJobsTest extends CardTest {

    @Test
    public void exchangeQrOpensThatUsersCard() {
        // The user's own exchange QR is decoded first, so the second QR can be made from the same
        // link and differ only in the number.
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.txtExchange).performClick();
        settle();
        String mine = qrText(bitmapOf(dash.findViewById(R.id.imgQR)));
        // The mob parameter carries the logged-in user's number, 1001, followed by another
        // parameter.
        assertTrue(mine, mine.contains("mob=1001&"));
        // Neha's Exchange tab shows the same link with her number
        ExchangePresenter presenter = new ExchangePresenter();
        presenter.setContext(dash);
        Bitmap nehasQr;
        try {
            // Replacing the number segment gives the other user's link. The detail screen must
            // then show the card held for 3001, not the scanner's own.
            nehasQr = presenter.TextToImageEncode(mine.replace("mob=1001&", "mob=3001&"));
        } catch (WriterException e) {
            // WriterException is checked; wrapping it in an AssertionError fails the test with its
            // cause instead of widening the method signature.
            throw new AssertionError(e);
        }
        dash.findViewById(R.id.btnRecvCard).performClick();
        ScannedBarcodeActivity reader = open(dash, ScannedBarcodeActivity.class);
        // The encoded bitmap is placed in a photo so the reader decodes it from a camera result.
        camera(reader, photoOfQr(nehasQr));
        CardDetailActivity detail = open(reader, CardDetailActivity.class);
        assertEquals("Neha Iyer", text(detail, R.id.txtName));
        assertEquals("Branch Manager", text(detail, R.id.txtDesignation));
        assertEquals("9876500003", text(detail, R.id.txtNumber));
        assertEquals("neha.iyer@bank.example", text(detail, R.id.txtEmail));
    }

    @Test
    public void profileImageThenSave() {
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.txtProfile).performClick();
        settle();
        assertEquals("Asha Verma", text(dash, R.id.editName));
        // Tapping the card image starts the scanner for a profile picture, not the OCR fill that
        // txtTakeImg starts.
        dash.findViewById(R.id.imgCard).performClick();
        ScanActivity scan = open(dash, ScanActivity.class);
        camera(scan, photo(card("Asha Verma", "Example Bank"), 0));
        CropActivity crop = open(scan, CropActivity.class);
        // The crop screen's label confirms the crop and hands control back to the dashboard.
        crop.findViewById(R.id.txtLabel).performClick();
        dash = open(crop, VcardActivity.class);
        // The saved path comes from preferences, so a missing or unwritten file shows up here as a
        // failed isFile check.
        File image = new File(Injection.repo().prefDataSource().getprofileimg());
        assertTrue(image + "", image.isFile());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.selectProfile).getVisibility());
        dash.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals("Profile Saved Successfully", toast());
        // Comparing widths of the local file and the image the server stored under Images/1.png
        // shows that the saved profile image reached the server.
        assertEquals(BitmapFactory.decodeFile(image.getPath()).getWidth(), serverImage("Images/1.png").getWidth());
    }

    @Test
    public void profileFromScannedCard() {
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.txtProfile).performClick();
        settle();
        // txtTakeImg starts a capture whose OCR result fills the profile form, as the next asserts
        // check field by field.
        dash.findViewById(R.id.txtTakeImg).performClick();
        ScanActivity scan = open(dash, ScanActivity.class);
        camera(scan, photo(card("Asha Verma", "Relationship Manager", "9876543210", "asha.verma@examplebank.com"), 0));
        CropActivity crop = open(scan, CropActivity.class);
        crop.findViewById(R.id.txtLabel).performClick();
        dash = open(crop, VcardActivity.class);
        assertEquals("Asha Verma", text(dash, R.id.editName));
        assertEquals("Relationship Manager", text(dash, R.id.editDesignation));
        assertEquals("9876543210", text(dash, R.id.editNumber));
        assertEquals("asha.verma@examplebank.com", text(dash, R.id.editEmail));
        assertTrue(new File(Injection.repo().prefDataSource().getprofileimg()).isFile());
    }

    @Test
    public void cameraToDetailWithOcr() {
        // capture runs the camera and crop path from the dashboard and returns the detail screen
        // built from OCR of the card.
        CardDetailActivity detail = capture(dashboard(), raviCard());
        assertEquals("Ravi Kumar", text(detail, R.id.txtName));
        // textView9 holds the initials taken from the first letters of the two name words, Ravi
        // Kumar giving RK.
        assertEquals("RK", text(detail, R.id.textView9));
        assertEquals("Sales Manager", text(detail, R.id.txtDesignation));
        assertEquals("9820012345", text(detail, R.id.txtNumber));
        assertEquals("ravi.kumar@kumartraders.com", text(detail, R.id.txtEmail));
        assertEquals("www.kumartraders.com", text(detail, R.id.txtWeb));
        // A fresh capture has only the front image, so the image list holds one item.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.carddeatilRecy)).getAdapter().getItemCount());
    }

    @Test
    public void saveNewCard() {
        CardDetailActivity detail = capture(dashboard(), raviCard());
        ((Spinner) detail.findViewById(R.id.grpSpinner)).setSelection(1);
        // For a card that is not yet stored, this button saves it, then finishes the detail screen
        // and returns to the dashboard.
        detail.findViewById(R.id.btnShareCard).performClick();
        VcardActivity dash = open(detail, VcardActivity.class);
        assertEquals("VCARD Added Successfully", toast());
        assertTrue(detail.isFinishing());
        assertTrue(myCards(dash).toString(), myCards(dash).contains("Ravi Kumar"));
        CardDetailActivity saved = openCard(dash, "Ravi Kumar");
        // Once stored, the same button is relabelled and saves an update instead of an insert.
        assertEquals("UPDATE CARD", text(saved, R.id.btnShareCard));
        assertEquals("Clients", ((Spinner) saved.findViewById(R.id.grpSpinner)).getSelectedItem());
    }

    @Test
    public void backSideFromDetail() {
        VcardActivity dash = dashboard();
        CardDetailActivity front = capture(dash, raviCard());
        // City, group and alumni edits are made before the back side is added; the asserts on the
        // new screen check that they carry over.
        type(front, R.id.txtCity, "Pune");
        ((Spinner) front.findViewById(R.id.grpSpinner)).setSelection(2);
        ((Switch) front.findViewById(R.id.switchAlumni)).setChecked(true);
        settle();
        // addBack starts a second camera capture from the detail screen itself, not from the
        // dashboard.
        front.findViewById(R.id.addBack).performClick();
        camera(front, card("Kumar Traders", "12 Linking Road, Mumbai"));
        cropper(front);
        // The back side opens a new detail screen and finishes the old one, so the asserts read
        // the new instance.
        CardDetailActivity both = open(front, CardDetailActivity.class);
        assertTrue(front.isFinishing());
        assertEquals("Ravi Kumar", text(both, R.id.txtName));
        assertEquals("ravi.kumar@kumartraders.com", text(both, R.id.txtEmail));
        // The address comes from OCR of the back side, while name and email are still the front
        // side's values.
        assertEquals("12 Linking Road, Mumbai", text(both, R.id.txtAddress));
        assertEquals("Pune", text(both, R.id.txtCity));
        assertEquals("Vendors", ((Spinner) both.findViewById(R.id.grpSpinner)).getSelectedItem());
        assertTrue(((Switch) both.findViewById(R.id.switchAlumni)).isChecked());
        // Front and back images make two items; the same count after reopening shows both were
        // stored.
        assertEquals(2, ((RecyclerView) both.findViewById(R.id.carddeatilRecy)).getAdapter().getItemCount());
        both.findViewById(R.id.btnShareCard).performClick();
        dash = open(both, VcardActivity.class);
        CardDetailActivity saved = openCard(dash, "Ravi Kumar");
        assertEquals(2, ((RecyclerView) saved.findViewById(R.id.carddeatilRecy)).getAdapter().getItemCount());
        assertEquals("Vendors", ((Spinner) saved.findViewById(R.id.grpSpinner)).getSelectedItem());
        assertEquals("Pune", text(saved, R.id.txtCity));
    }

    @Test
    public void storedCardOpened() {
        CardDetailActivity detail = openCard(dashboard(), "Karan Shah");
        assertEquals("Shah Textiles", text(detail, R.id.txtCompany));
        assertEquals("Director", text(detail, R.id.txtDesignation));
        assertEquals("Linking Road, Mumbai", text(detail, R.id.txtAddress));
        assertEquals("Met at trade fair", text(detail, R.id.txtAddNote));
        assertEquals("Clients", ((Spinner) detail.findViewById(R.id.grpSpinner)).getSelectedItem());
        assertEquals("UPDATE CARD", text(detail, R.id.btnShareCard));
        // A stored card's name field is disabled, so the name cannot be edited on this screen.
        assertFalse(detail.findViewById(R.id.txtName).isEnabled());
        LinearLayout numbers = detail.findViewById(R.id.linear2);
        // linear2 holds one row per phone number; child 1 is the second number.
        assertEquals(2, numbers.getChildCount());
        assertEquals("02226001111", ((TextView) numbers.getChildAt(1).findViewById(R.id.editText)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgedit).getVisibility());
    }

    @Test
    public void actOnCard() {
        CardDetailActivity detail = openCard(dashboard(), "Karan Shah");
        detail.findViewById(R.id.imgMsg).performClick();
        // The message intent addresses every number at once, joined by a URL-encoded newline
        // (%0A).
        assertEquals("sms:9820011111%0A02226001111", started(detail).getData().toString());
        LinearLayout numbers = detail.findViewById(R.id.linear2);
        // tapIcon taps a field's action icon; each started(detail) call then takes the intent that
        // tap launched.
        tapIcon(numbers.getChildAt(0).findViewById(R.id.editText));
        assertEquals("tel:9820011111", started(detail).getData().toString());
        tapIcon(numbers.getChildAt(1).findViewById(R.id.editText));
        assertEquals("tel:02226001111", started(detail).getData().toString());
        tapIcon(detail.findViewById(R.id.txtAddress));
        Intent map = started(detail);
        // The address is URL-encoded into the q parameter of a geo URI, with spaces as %20 and the
        // comma as %2C.
        assertEquals("geo:37.7749,-122.4192?q=Linking%20Road%2C%20Mumbai", map.getData().toString());
        tapIcon(detail.findViewById(R.id.txtWeb));
        assertEquals("http://www.shahtextiles.example", started(detail).getData().toString());
        // Email is sent with ACTION_SENDTO and a mailto URI, not with ACTION_SEND.
        tapIcon(detail.findViewById(R.id.txtEmail));
        Intent mail = started(detail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:karan@shahtextiles.example", mail.getData().toString());
    }

    @Test
    public void saveToContacts() {
        // Registering the provider under the contacts authority routes the app's contact reads and
        // writes to the Contacts class below.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granting both permissions up front lets the add tap write straight away, with no
        // permission prompt in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        VcardActivity dash = dashboard();
        CardDetailActivity detail = openCard(dash, "Karan Shah");
        // The third child of linearLayout holds the add-to-contacts icon; it shows only while the
        // card's numbers are not yet in contacts.
        View add = ((LinearLayout) detail.findViewById(R.id.linearLayout)).getChildAt(2).findViewById(R.id.addcontactImag);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals("Contacts has been added ", toast());
        // Values are kept in insert order: name, each phone number, email, then company.
        assertEquals("[Karan Shah, 9820011111, 02226001111, karan@shahtextiles.example, Shah Textiles]", contacts.values.toString());
        detail.finish();
        detail = openCard(dash, "Karan Shah");
        add = ((LinearLayout) detail.findViewById(R.id.linearLayout)).getChildAt(2).findViewById(R.id.addcontactImag);
        // Reopening queries the provider again; query now lists both numbers, and the icon is
        // hidden.
        assertEquals(View.GONE, add.getVisibility());
    }

    @Test
    public void shareLinkFromTheCardOpensIt() {
        VcardActivity dash = savedRaviCard();
        CardDetailActivity detail = openCard(dash, "Ravi Kumar");
        detail.findViewById(R.id.imgShareCard).performClick();
        // The share intent is a chooser, and the actual text intent is its EXTRA_INTENT.
        Intent share = started(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Connected Card Details", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is made of blank-line-separated blocks, and the third block (index 2) is
        // the link.
        String link = share.getStringExtra(Intent.EXTRA_TEXT).split("\n\n")[2];
        // The mob parameter is empty in the link, so the Id parameter alone must identify the
        // card.
        assertTrue(link, link.startsWith("https://connected.example:4443/ShareCard.html?mob=&Id="));
        // follow opens the link through the dashboard, and the result must be the card that was
        // shared.
        assertEquals("Ravi Kumar", text(follow(dash, link), R.id.txtName));
    }

    @Test
    public void cardFromSharedLink() {
        // Launching the dashboard with a VIEW intent of a shared link is enough to open the detail
        // screen directly.
        CardDetailActivity detail = open(dashboard(new Intent(Intent.ACTION_VIEW, Uri.parse(link(2)))), CardDetailActivity.class);
        assertEquals("Priya Nair", text(detail, R.id.txtName));
        assertEquals("Nair Logistics", text(detail, R.id.txtCompany));
        assertEquals("9845022222", ((TextView) ((LinearLayout) detail.findViewById(R.id.linear2)).getChildAt(0).findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void qrWithoutNumber() {
        // The demo screen's QR holds JSON with no mob parameter, as generatedQr shows, so it is
        // not a valid exchange link.
        GenerateQRActivity demo = Robolectric.buildActivity(GenerateQRActivity.class).setup().get();
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.txtExchange).performClick();
        dash.findViewById(R.id.btnRecvCard).performClick();
        ScannedBarcodeActivity reader = open(dash, ScannedBarcodeActivity.class);
        camera(reader, photoOfQr(bitmapOf(demo.findViewById(R.id.imgGeneratedQr))));
        CardDetailActivity detail = open(reader, CardDetailActivity.class);
        // An invalid QR still opens the detail screen, but blank and with a prompt to fill it in
        // by hand.
        assertEquals("QR not valid Please fill below details", toast());
        assertEquals("", text(detail, R.id.txtName));
    }

    @Test
    public void fullScreenImages() {
        CardDetailActivity detail = openCard(savedRaviCard(), "Ravi Kumar");
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.carddeatilRecy)).getAdapter().getItemCount());
        // Tapping imageView5 opens the full-screen image view and finishes the detail screen.
        detail.findViewById(R.id.imageView5).performClick();
        CardImageActivity full = open(detail, CardImageActivity.class);
        assertTrue(detail.isFinishing());
        SubsamplingScaleImageView front = full.findViewById(R.id.imgFullCard);
        assertEquals(612, front.getSWidth());
        // The add-back option is visible here because the saved card has only its front image.
        assertEquals(View.VISIBLE, full.findViewById(R.id.txtAddBack).getVisibility());
    }

    @Test
    public void backSideByScanner() {
        CardDetailActivity detail = openCard(savedRaviCard(), "Ravi Kumar");
        detail.findViewById(R.id.imageView5).performClick();
        CardImageActivity full = open(detail, CardImageActivity.class);
        full.findViewById(R.id.txtAddBack).performClick();
        ScanActivity scan = open(full, ScanActivity.class);
        camera(scan, photo(card("Kumar Traders", "12 Linking Road, Mumbai"), 4));
        CropActivity crop = open(scan, CropActivity.class);
        crop.findViewById(R.id.txtLabel).performClick();
        // After the crop, control returns to the full-image screen, which then opens the dashboard
        // on its own.
        CardImageActivity back = open(crop, CardImageActivity.class);
        VcardActivity dash = open(back, VcardActivity.class);
        detail = openCard(dash, "Ravi Kumar");
        // Reopening from the dashboard shows the back image saved by the scanner path, for two
        // images in all.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.carddeatilRecy)).getAdapter().getItemCount());
    }

    @Test
    public void editCard() {
        VcardActivity dash = dashboard();
        CardDetailActivity detail = openCard(dash, "Arjun Das");
        detail.findViewById(R.id.imgedit).performClick();
        EditCardActivity edit = open(detail, EditCardActivity.class);
        assertEquals("Founder", text(edit, R.id.editDesignation));
        type(edit, R.id.editDesignation, "Chief Technology Officer");
        // Filling the second number field adds a second number row to the stored card.
        type(edit, R.id.editNumber2, "02224001234");
        edit.findViewById(R.id.btnSave).performClick();
        dash = open(edit, VcardActivity.class);
        assertEquals("VCARD Updated Successfully", toast());
        detail = openCard(dash, "Arjun Das");
        assertEquals("Chief Technology Officer", text(detail, R.id.txtDesignation));
        // Both number rows appear on the reopened detail screen.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.linear2)).getChildCount());
    }

    @Test
    public void cropStraightensCard() {
        Bitmap card = raviCard();
        VcardActivity dash = dashboard();
        // nothing in the app starts the scanner without a key (key 0: on to the detail screen)
        dash.startActivity(new Intent(dash, ScanActivity.class));
        ScanActivity scan = open(dash, ScanActivity.class);
        camera(scan, photo(card, 6));
        CropActivity crop = open(scan, CropActivity.class);
        // The crop screen proposes exactly four corners for the card it found in the photo.
        assertEquals(4, ((PaperRectangle) crop.findViewById(R.id.paper_rect)).getCorners2Crop().size());
        assertTrue(((ImageView) crop.findViewById(R.id.paper)).getDrawable() != null);
        crop.findViewById(R.id.txtLabel).performClick();
        // After confirming, the cropped bitmap is read back from SourceManager's shared static
        // state.
        Bitmap cropped = SourceManager.Companion.getBitmap();
        // Within a 12-pixel tolerance the crop returns the card's own size, so the surrounding
        // photo was cut away.
        assertEquals(card.getWidth(), cropped.getWidth(), 12);
        assertEquals(card.getHeight(), cropped.getHeight(), 12);
        CardDetailActivity detail = open(crop, CardDetailActivity.class);
        assertEquals("Ravi Kumar", text(detail, R.id.txtName));
    }

    @Test
    public void generatedQr() {
        GenerateQRActivity demo = Robolectric.buildActivity(GenerateQRActivity.class).setup().get();
        String text = qrText(bitmapOf(demo.findViewById(R.id.imgGeneratedQr)));
        // The QR text is a JSON object followed by a suffix after its closing brace.
        assertTrue(text, text.startsWith("{") && text.contains("\"name\":\"Jane Doe\"") && text.endsWith("}examplecorp"));
    }

    @Test
    public void showAndDisplayCroppedCard() {
        Bitmap card = card("Ravi Kumar", "Sales Manager", "9820012345", "ravi.kumar@kumartraders.com");
        // what the scanner leaves for them: the photo and the card's corners in it
        Mat picture = new Mat();
        // The photo is converted into an OpenCV Mat, the form SourceManager and PaperProcessor
        // work on.
        Utils.bitmapToMat(photo(card, 5), picture);
        SourceManager.Companion.setPic(picture);
        // The corners come from the same detector the scanner uses, so this screen gets the input
        // a real scan leaves behind.
        SourceManager.Companion.setCorners(new PaperProcessor().findCorners(picture));
        // A null bitmap leaves ShowActivity to crop from the picture and corners itself, with no
        // earlier crop to reuse.
        SourceManager.Companion.setBitmap(null);

        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        settle();
        // The shown image is the cropped card, within 12 pixels of the card's width, not the whole
        // photo.
        assertEquals(card.getWidth(), bitmapOf(show.findViewById(R.id.imageView)).getWidth(), 12);
        String shown = text(show, R.id.textView);
        // The text view lists the recognised lines in brackets, starting with the name and then
        // the designation.
        assertTrue(shown, shown.startsWith("[Ravi Kumar\nSales Manager") && shown.contains("ravi.kumar@kumartraders.com"));

        // The name line produces no row; only the lines classed as designation, contact or email
        // do.
        assertEquals("Designation=Sales Manager;Contact=9820012345;Email=ravi.kumar@kumartraders.com;", fieldList(card));
        // an e-mail in capitals, a website ending in a two-letter extension
        assertEquals("Designation=Sales Manager;Email=RAVI@KUMARTRADERS.COM;Website=www.kumartraders.in;",
                fieldList(card("Sales Manager", "RAVI@KUMARTRADERS.COM", "www.kumartraders.in")));
    }

    /** VDisplayActivity's rows for a photo of the card, as the scanner leaves it: "header=detail;" each. */
    private static String fieldList(Bitmap card) {
        // The same shared SourceManager setup as in the test above, repeated so each call starts
        // from its own card's photo.
        Mat picture = new Mat();
        Utils.bitmapToMat(photo(card, 5), picture);
        SourceManager.Companion.setPic(picture);
        SourceManager.Companion.setCorners(new PaperProcessor().findCorners(picture));
        SourceManager.Companion.setBitmap(null);
        VDisplayActivity display = Robolectric.buildActivity(VDisplayActivity.class).setup().get();
        settle();
        RecyclerView rows = display.findViewById(R.id.recyclerView);
        // The unchecked cast lets holders be created and bound by hand instead of waiting for
        // layout.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each row gets a fresh holder of view type 0 bound to position i, so every row is
            // read whatever layout would have produced.
            RecyclerView.ViewHolder h = a.createViewHolder(rows, 0);
            a.bindViewHolder(h, i);
            list.append(((TextView) h.itemView.findViewById(R.id.txtHeader)).getText()).append('=')
                    .append(((TextView) h.itemView.findViewById(R.id.txtDetail)).getText()).append(';');
        }
        // For an adapter with no items this returns an empty string.
        return list.toString();
    }

    @Test
    public void nameDictionary() {
        // The company line sits between designation and number; the asserts check that it is not
        // taken as the name or the designation.
        CardDetailActivity detail = capture(dashboard(), card("Kavita Rao", "Branch Head", "Rao Textiles", "9833012345"));
        assertEquals("Kavita Rao", text(detail, R.id.txtName));
        assertEquals("Rao Textiles", text(detail, R.id.txtCompany));
        assertEquals("Branch Head", text(detail, R.id.txtDesignation));
    }

    /** The phone's contacts, as far as the app uses them: inserted rows kept, phone numbers listed. */
    public static class Contacts extends ContentProvider {
        /**
         * Package-private so saveToContacts can read the values; they are kept in insert order for
         * every recognised row type.
         */
        final List<String> values = new ArrayList<>();
        /**
         * Only numbers are kept here, because query returns nothing but phone numbers.
         */
        private final List<String> phones = new ArrayList<>();
        /**
         * Starts at 1 and rises by one per insert, so each returned URI carries a new id.
         */
        private long next = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored; every inserted number comes back
            // in a single NUMBER column, an empty cursor before any insert.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String p : phones) c.addRow(new Object[]{p});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // String.valueOf turns a missing MIMETYPE into "null", which matches no branch, so
            // such a row is skipped without a NullPointerException.
            String type = String.valueOf(v.getAsString(ContactsContract.Data.MIMETYPE));
            if (type.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                values.add(v.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            } else if (type.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                values.add(v.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // A phone row is recorded twice, once in the ordered values and once for later
                // queries.
                phones.add(v.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            } else if (type.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                values.add(v.getAsString(ContactsContract.CommonDataKinds.Email.DATA));
            } else if (type.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                values.add(v.getAsString(ContactsContract.CommonDataKinds.Organization.COMPANY));
            }
            // A row of an unknown type still gets an id, so the app's insert sees success.
            return ContentUris.withAppendedId(uri, next++);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes remove nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }
}
