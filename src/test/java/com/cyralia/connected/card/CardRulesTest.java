/*
 * Tests the guards and edge branches behind the card and capture jobs. It covers validation
 * toasts, the leave-without-saving dialog, and the read-only view from search. It also covers a
 * cancelled camera or scanner, a crop with no picture, denied contacts permission, saves after the
 * account is logged in elsewhere, and a card deleted on the server. Each test walks the app
 * through the shared CardTest helpers and then checks what was shown or started. It also checks
 * whether a screen finished. Two private helpers add steps used here: reaching the crop screen for
 * a back side, and cancelling a pending camera request.
 */
package com.cyralia.connected.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.ui.barcodescan.ScannedBarcodeActivity;
import com.cyralia.connected.ui.carddetail.CardDetailActivity;
import com.cyralia.connected.ui.cardimg.CardImageActivity;
import com.cyralia.connected.ui.dash.VcardActivity;
import com.cyralia.connected.ui.editcard.EditCardActivity;
import com.cyralia.connected.ui.login.LoginActivity;
import com.cyralia.connected.ui.search.SearchActivity;
import com.cyralia.scanner.crop.CropActivity;
import com.cyralia.scanner.scan.ScanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and branches the card and capture jobs rest on. */
public class CardRulesTest extends CardTest {

    @Test
    public void unsavedCardNeedsNameAndAsksBeforeLeaving() {
        VcardActivity dash = dashboard();
        CardDetailActivity detail = capture(dash, raviCard());
        // Messaging is refused on an unsaved card, with a toast asking to save first.
        detail.findViewById(R.id.imgMsg).performClick();
        assertEquals("Please Save the card details", toast());
        type(detail, R.id.txtName, "");
        // With an empty name the save is blocked: the screen stays open and the progress view is
        // hidden again.
        detail.findViewById(R.id.btnShareCard).performClick();
        settle();
        assertEquals("Please Enter Name", toast());
        assertFalse(detail.isFinishing());
        assertEquals(View.GONE, detail.findViewById(R.id.cardDetailProg).getVisibility());
        detail.onBackPressed();
        // Leaving an unsaved card asks first; the positive button then finishes the screen.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save your Card or Discard it?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void cancelledBackSideLeavesNextCaptureAFrontSide() {
        VcardActivity dash = dashboard();
        CardDetailActivity first = capture(dash, raviCard());
        // The back-side capture is started and cancelled; the next capture from the dashboard must
        // still be a front side with one image.
        first.findViewById(R.id.addBack).performClick();
        cancelCamera(first);
        first.findViewById(R.id.txtToolBack).performClick();
        CardDetailActivity next = capture(dash, card("Kavita Rao", "Branch Head", "Rao Textiles", "9833012345"));
        assertEquals("Kavita Rao", text(next, R.id.txtName));
        assertEquals(1, ((RecyclerView) next.findViewById(R.id.carddeatilRecy)).getAdapter().getItemCount());
    }

    @Test
    public void storedCardUpdatesAndIsReadOnlyFromSearch() {
        VcardActivity dash = dashboard();
        CardDetailActivity detail = openCard(dash, "Karan Shah");
        type(detail, R.id.txtAddNote, "Call in June");
        detail.findViewById(R.id.btnShareCard).performClick();
        dash = open(detail, VcardActivity.class);
        assertEquals("VCARD Updated Successfully", toast());
        CardDetailActivity updated = openCard(dash, "Karan Shah");
        assertEquals("Call in June", text(updated, R.id.txtAddNote));
        updated.findViewById(R.id.imgedit).performClick();
        EditCardActivity edit = open(updated, EditCardActivity.class);
        // The toast record is cleared so the count below reflects only the edit screen's save.
        ShadowToast.reset();
        type(edit, R.id.editName, "");
        edit.findViewById(R.id.btnSave).performClick();
        // With an empty name nothing is started and exactly one toast is shown.
        assertNull(started(edit));
        assertEquals("Please Enter Name", toast());
        assertEquals(1, ShadowToast.shownToastCount());
        // The earlier update does not stop the card from opening through its shared link.
        assertEquals("Karan Shah", text(follow(dash, link(1)), R.id.txtName));

        dash.findViewById(R.id.btnSearch).performClick();
        SearchActivity search = open(dash, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerCard);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Rows are created with each position's own view type; rows without a txtName view,
            // where name is null, are skipped.
            RecyclerView.ViewHolder row = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(row, i);
            TextView name = row.itemView.findViewById(R.id.txtName);
            if (name != null && name.getText().toString().equals("Karan Shah")) row.itemView.performClick();
        }
        CardDetailActivity readOnly = open(search, CardDetailActivity.class);
        assertEquals("Karan Shah", text(readOnly, R.id.txtName));
        // Opened from search, the card is read-only: save, edit and add-back are hidden, and the
        // note and group are disabled.
        assertEquals(View.GONE, readOnly.findViewById(R.id.btnShareCard).getVisibility());
        assertEquals(View.GONE, readOnly.findViewById(R.id.imgedit).getVisibility());
        assertEquals(View.GONE, readOnly.findViewById(R.id.addBack).getVisibility());
        assertFalse(readOnly.findViewById(R.id.txtAddNote).isEnabled());
        assertFalse(readOnly.findViewById(R.id.grpSpinner).isEnabled());
    }

    @Test
    public void photoWithoutQrOrCancelledOpensNoCard() {
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.txtExchange).performClick();
        dash.findViewById(R.id.btnRecvCard).performClick();
        ScannedBarcodeActivity reader = open(dash, ScannedBarcodeActivity.class);
        // A photo with no QR still opens the detail screen, passing "No Data Available" as
        // scandata, blank and with no toast.
        camera(reader, card("No code here"));
        ShadowToast.reset();
        CardDetailActivity detail = open(reader, CardDetailActivity.class);
        assertEquals("No Data Available", detail.getIntent().getStringExtra("scandata"));
        assertEquals("", text(detail, R.id.txtName));
        assertNull(toast());

        dash.findViewById(R.id.btnRecvCard).performClick();
        reader = open(dash, ScannedBarcodeActivity.class);
        // Cancelling the camera ends the reader without starting anything.
        cancelCamera(reader);
        assertTrue(reader.isFinishing());
        assertNull(started(reader));
    }

    @Test
    public void failedCropStaysAndCancelledScanEnds() {
        VcardActivity dash = dashboard();
        // a crop screen left without its picture (as after the process was ended)
        dash.startActivity(new Intent(dash, CropActivity.class).putExtra("profile fragment", 1));
        CropActivity crop = open(dash, CropActivity.class);
        crop.findViewById(R.id.txtLabel).performClick();
        // A crop with nothing to crop shows a toast and stays open, so the user can try again.
        assertEquals("Failed to crop image, please try again", toast());
        assertFalse(crop.isFinishing());
        assertNull(started(crop));

        dash.findViewById(R.id.txtProfile).performClick();
        settle();
        dash.findViewById(R.id.txtTakeImg).performClick();
        ScanActivity scan = open(dash, ScanActivity.class);
        // Cancelling the profile capture ends the scanner without starting anything.
        cancelCamera(scan);
        assertTrue(scan.isFinishing());
        assertNull(started(scan));
    }

    @Test
    public void profileNeedsName() {
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.txtProfile).performClick();
        settle();
        ShadowToast.reset();
        type(dash, R.id.editName, "");
        dash.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals("Please Enter Name", toast());
        // Only one toast appears for the empty name.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void ocrKeepsTheDesignationBesideALtdLineAndTheAddressAfterItsLabel() {
        // The card mixes a Ltd company line and an "Address:" label line into the same photo as
        // the name and designation.
        CardDetailActivity detail = capture(dashboard(), card("Kumar Traders Pvt Ltd", "Ravi Kumar", "Sales Manager",
                "Address: 12 Linking Road, Mumbai", "9820012345"));
        assertEquals("Sales Manager", text(detail, R.id.txtDesignation));
        // The address is kept without its "Address:" label.
        assertEquals("12 Linking Road, Mumbai", text(detail, R.id.txtAddress));
    }

    @Test
    public void sharedLinkAfterACaptureShowsOnlyTheLinkedCard() {
        VcardActivity dash = dashboard();
        // A card is captured and left, so the later link must not show its fields.
        capture(dash, card("Kavita Rao", "Branch Head", "Rao Textiles", "9833012345")).findViewById(R.id.txtToolBack).performClick();
        CardDetailActivity linked = follow(dash, link(1));
        assertEquals("Karan Shah", text(linked, R.id.txtName));
        assertEquals("Director", text(linked, R.id.txtDesignation));
    }

    @Test
    public void aTapActsOnlyOnTheFieldsIcon() {
        CardDetailActivity detail = openCard(dashboard(), "Karan Shah");
        LinearLayout numbers = detail.findViewById(R.id.linear2);
        // Opening the screen requests the contacts permission; taking that intent here makes each
        // later null mean the tap started nothing.
        started(detail); // the contacts permission prompt the screen opened with
        for (View field : new View[]{detail.findViewById(R.id.txtAddress), detail.findViewById(R.id.txtEmail),
                detail.findViewById(R.id.txtWeb), numbers.getChildAt(0).findViewById(R.id.editText)}) {
            // a finger lifted on the text, at the field's left
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, field.getHeight() / 2f, 0));
            assertNull(started(detail));
        }
    }

    @Test
    public void contactsDeniedForGoodAreNotAskedForAgain() {
        CardDetailActivity detail = openCard(dashboard(), "Karan Shah");
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        // "don't ask again": the system denies at once, with no rationale to show
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The last request is still the same object, so no new request was made.
        assertSame(asked, shadowOf(detail).getLastRequestedPermission());
    }

    @Test
    public void savesAfterALoginElsewhereOnlyOpenLogin() {
        VcardActivity dash = savedRaviCard();
        CardDetailActivity fresh = capture(dash, card("Kavita Rao", "Branch Head", "Rao Textiles", "9833012345"));
        CardDetailActivity arjun = openCard(dash, "Arjun Das");
        arjun.findViewById(R.id.imgedit).performClick();
        EditCardActivity edit = open(arjun, EditCardActivity.class);
        // Three unsaved paths are opened before the login elsewhere: a new capture, an edit and a
        // back-side crop.
        CropActivity crop = scanBackSide(openCard(dash, "Ravi Kumar"));
        logInElsewhere("1001", "Asha@123");
        ShadowToast.reset();
        fresh.findViewById(R.id.btnShareCard).performClick();
        // Each save then opens the login screen instead of saving, and no toast is shown.
        assertEquals(LoginActivity.class.getName(), started(fresh).getComponent().getClassName());
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(LoginActivity.class.getName(), started(edit).getComponent().getClassName());
        crop.findViewById(R.id.txtLabel).performClick();
        CardImageActivity back = open(crop, CardImageActivity.class);
        assertEquals(LoginActivity.class.getName(), started(back).getComponent().getClassName());
        assertNull(toast());
    }

    @Test
    public void backSideOfACardDeletedOnAnotherDevice() {
        VcardActivity dash = savedRaviCard();
        CardDetailActivity detail = openCard(dash, "Ravi Kumar");
        int id = 0;
        for (UserCardData c : Injection.repo().localDB().getAllCards()) {
            // The loop keeps the last card with this name; id stays 0 if none matches.
            if (c.getCusName().equals("Ravi Kumar")) id = c.getId();
        }
        // The card is deleted on the server directly, so the app's local table still lists it.
        post("Deletecard_V1.aspx", "{\"Timestamp\":\"" + ConstantsClass.timestamp + "\",\"Userid\":\"1001\",\"Id\":" + id
                + ",\"apptoken\":\"" + Injection.repo().prefDataSource().getapptoken() + "\"}");
        // the full image screen's refresh drops the card from the local table too
        CropActivity crop = scanBackSide(detail);
        crop.findViewById(R.id.txtLabel).performClick();
        CardImageActivity back = open(crop, CardImageActivity.class);
        // The progress view is hidden even though the card no longer exists on the server.
        assertEquals(View.GONE, back.findViewById(R.id.cardimgProg).getVisibility());
    }

    /** Full image -> add back -> scanner photo of the back side -> the crop screen. */
    private static CropActivity scanBackSide(CardDetailActivity detail) {
        // imageView5 leads to the full-image screen, whose add-back option starts the scanner.
        detail.findViewById(R.id.imageView5).performClick();
        CardImageActivity full = open(detail, CardImageActivity.class);
        full.findViewById(R.id.txtAddBack).performClick();
        ScanActivity scan = open(full, ScanActivity.class);
        camera(scan, photo(card("Kumar Traders", "12 Linking Road, Mumbai"), 4));
        return open(scan, CropActivity.class);
    }

    /** The user leaves the camera app without a photo. */
    private static void cancelCamera(Activity a) {
        // settle lets the pending camera request be recorded before it is read.
        settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // The request appears in both the for-result and the plain started lists; taking it from
        // both keeps later started checks clear of it.
        assertEquals(r.intent, shadowOf(a).getNextStartedActivity());
        // A cancelled result with no data intent is what the camera returns when the user leaves
        // without a photo.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
    }
}
