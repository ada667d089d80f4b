package com.cyralia.connected.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyralia.connected.R;
import com.cyralia.connected.ui.barcodescan.ScannedBarcodeActivity;
import com.cyralia.connected.ui.carddetail.CardDetailActivity;
import com.cyralia.connected.ui.dash.VcardActivity;
import com.cyralia.connected.ui.editcard.EditCardActivity;
import com.cyralia.connected.ui.search.SearchActivity;
import com.cyralia.scanner.crop.CropActivity;
import com.cyralia.scanner.scan.ScanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the rules and branches the card and capture jobs rest on. */
public class CardRulesTest extends CardTest {

    @Test
    public void unsavedCardNeedsNameAndAsksBeforeLeaving() {
        VcardActivity dash = dashboard();
        CardDetailActivity detail = capture(dash, raviCard());
        detail.findViewById(R.id.imgMsg).performClick();
        assertEquals("Please Save the card details", toast());
        type(detail, R.id.txtName, "");
        detail.findViewById(R.id.btnShareCard).performClick();
        settle();
        assertEquals("Please Enter Name", toast());
        assertFalse(detail.isFinishing());
        assertEquals(View.GONE, detail.findViewById(R.id.cardDetailProg).getVisibility());
        detail.onBackPressed();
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
        ShadowToast.reset();
        type(edit, R.id.editName, "");
        edit.findViewById(R.id.btnSave).performClick();
        assertNull(started(edit));
        assertEquals("Please Enter Name", toast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Karan Shah", text(follow(dash, link(1)), R.id.txtName));

        dash.findViewById(R.id.btnSearch).performClick();
        SearchActivity search = open(dash, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerCard);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder row = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(row, i);
            TextView name = row.itemView.findViewById(R.id.txtName);
            if (name != null && name.getText().toString().equals("Karan Shah")) row.itemView.performClick();
        }
        CardDetailActivity readOnly = open(search, CardDetailActivity.class);
        assertEquals("Karan Shah", text(readOnly, R.id.txtName));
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
        camera(reader, card("No code here"));
        ShadowToast.reset();
        CardDetailActivity detail = open(reader, CardDetailActivity.class);
        assertEquals("No Data Available", detail.getIntent().getStringExtra("scandata"));
        assertEquals("", text(detail, R.id.txtName));
        assertNull(toast());

        dash.findViewById(R.id.btnRecvCard).performClick();
        reader = open(dash, ScannedBarcodeActivity.class);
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
        assertEquals("Failed to crop image, please try again", toast());
        assertFalse(crop.isFinishing());
        assertNull(started(crop));

        dash.findViewById(R.id.txtProfile).performClick();
        settle();
        dash.findViewById(R.id.txtTakeImg).performClick();
        ScanActivity scan = open(dash, ScanActivity.class);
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
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The user leaves the camera app without a photo. */
    private static void cancelCamera(Activity a) {
        settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(r.intent, shadowOf(a).getNextStartedActivity());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
    }
}
