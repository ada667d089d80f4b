/*
 * Drives the app's dashboard through Robolectric as a user would, then checks lists, toasts,
 * dialogs, shared text and started intents. unlock() walks splash, login, setting the MPIN and
 * checking it; open() and build() then settle, drain the application-wide queue of started intents
 * and build the last one that names a component, so every call consumes all screens started since
 * the previous drain. row(), rows(), menu() and tap() lay out RecyclerViews and read or press
 * their rows and popup menus. Toast, dialog and popup checks read Robolectric's latest-shown
 * globals, so each check follows the action that produced it.
 */
package com.cyralia.connected.dash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.cyralia.connected.AppTest;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.GroupsTable;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.remote.RetrofitClientInstance;
import com.cyralia.connected.reader.utils.SourceManager;
import com.cyralia.connected.ui.carddetail.CardDetailActivity;
import com.cyralia.connected.ui.dash.VcardActivity;
import com.cyralia.connected.ui.listbygrp.GrpListActivity;
import com.cyralia.connected.ui.login.LoginActivity;
import com.cyralia.connected.ui.managecoadmin.CoAdminActivity;
import com.cyralia.connected.ui.search.SearchActivity;
import com.cyralia.connected.ui.selectadmin.SelectAdminActivity;
import com.cyralia.connected.ui.setmpin.MpinActivity;
import com.cyralia.connected.ui.splashscreen.SplashActivity;
import com.cyralia.connected.ui.userprofile.UserProfileActivity;
import com.cyralia.connected.ui.validatempin.ValidateMpinActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard jobs, from a user who has unlocked with the MPIN. */
public class DashJobsTest extends AppTest {

    /** Splash -> log in -> set MPIN -> unlock; the unlock then opens its next screen. */
    private static void unlock(String user, String password, String mpin) {
        // setup() creates and resumes the splash; the login screen it starts waits in the
        // application queue until open() drains it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // open() fails here unless the last component intent started so far is LoginActivity.
        Activity screen = open(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.editId)).setText(user);
        ((EditText) screen.findViewById(R.id.editPass)).setText(password);
        // The login call and its reply run during the settle inside the next open(), which then
        // expects the MPIN setup screen.
        screen.findViewById(R.id.btnLogin).performClick();
        screen = open(MpinActivity.class);
        ((EditText) screen.findViewById(R.id.editMpin)).setText(mpin);
        ((EditText) screen.findViewById(R.id.editConMpin)).setText(mpin);
        screen.findViewById(R.id.btnSubmit).performClick();
        // The same MPIN is typed on the check screen. Whatever that screen starts next stays
        // queued for the caller: dashboard() expects VcardActivity, while the 1002 account expects
        // SelectAdminActivity.
        enterMpin(open(ValidateMpinActivity.class), mpin);
    }

    /**
     * Builds nothing afterwards, so the same helper serves both the first unlock and the unlock
     * after leaving the app.
     */
    private static void enterMpin(Activity lock, String mpin) {
        ((EditText) lock.findViewById(R.id.editMpin)).setText(mpin);
        lock.findViewById(R.id.btnSubmit).performClick();
    }

    /** Asha (1001, MPIN 1234) unlocked: her dashboard on the My Cards page. */
    private static VcardActivity dashboard() {
        // User 1001 has no other account to pick, so the unlock goes straight to the dashboard.
        unlock("1001", "Asha@123", "1234");
        return open(VcardActivity.class);
    }

    /** Settles, then builds the screen of this app started last, which must be a `cls`. */
    private static <T extends Activity> T open(Class<T> cls) {
        // setup() has already resumed the screen; the extra settle lets calls and posted work
        // started during creation finish before the test reads views.
        T screen = build(cls).get();
        settle();
        return screen;
    }

    /** Settles, then builds the screen of this app started last, which must be a `cls`; gives its controller. */
    private static <T extends Activity> ActivityController<T> build(Class<T> cls) {
        // Settling first puts intents started by pending callbacks into the queue before it is
        // drained.
        settle();
        Intent next = null;
        // Intents without a component, such as a share chooser, are skipped, so a chooser started
        // after a screen does not hide that screen. Earlier screens in the list are dropped with
        // the rest of the drained queue.
        for (Intent i : started()) {
            if (i.getComponent() != null) next = i;
        }
        assertNotNull(cls.getSimpleName() + " not started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent itself, so its extras reach the new activity
        // as the real start would pass them.
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Every intent started since the last call. */
    private static List<Intent> started() {
        // The application shadow is read rather than one activity's, so starts from any screen,
        // including ones a test built directly, are seen.
        List<Intent> all = new ArrayList<>();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each getNextStartedActivity() call removes the intent it returns, so the queue is empty
        // when the loop ends and a later call sees only new starts.
        for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
            all.add(i);
        }
        return all;
    }

    private static Intent lastStarted() {
        List<Intent> all = started();
        // Null when nothing was started since the last drain; inputChecksShowTheirMessageOnce
        // relies on this to prove an empty search opens nothing.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The text an ACTION_SEND chooser would share. */
    private static String shared() {
        Intent chooser = lastStarted();
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT; its title and the inner
        // subject are checked before the text is returned.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Connected Card Details", send.getStringExtra(Intent.EXTRA_SUBJECT));
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs `action` and checks it showed exactly one toast, `message`. */
    private static void showsOnce(String message, Runnable action) {
        // The count is checked as well as the text, because the latest toast alone cannot show
        // whether the message appeared twice or was left over from an earlier action. For example,
        // 4 toasts before must become exactly 5.
        int before = ShadowToast.shownToastCount();
        action.run();
        settle();
        assertEquals(message, toast());
        // The message doubles as the failure text, so a failed count names the check that produced
        // it.
        assertEquals(message, before + 1, ShadowToast.shownToastCount());
    }

    /** Lays the list out tall enough for every row, and gives the row at `pos`. */
    private static View row(RecyclerView list, int pos) {
        // An exact 20000 px height makes the RecyclerView bind a holder for every row; without
        // this layout, findViewHolderForAdapterPosition returns null for rows that were never laid
        // out. Each call lays the list out again, so rows reflect adapter changes made since.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Positions are adapter positions, so they follow the current filter or list contents, not
        // the original order.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** What each row shows: its name, header or group text. */
    private static List<String> rows(RecyclerView list) {
        // Rows showing none of the three text ids are skipped, so the result can be shorter than
        // the adapter's item count.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            // Card rows use txtName, search section headers txtHeaderSearch and group rows
            // txtGroupName; the first id found in a row is the one read.
            for (int id : new int[]{R.id.txtName, R.id.txtHeaderSearch, R.id.txtGroupName}) {
                if (r.findViewById(id) != null) {
                    shown.add(((TextView) r.findViewById(id)).getText().toString());
                    break;
                }
            }
        }
        return shown;
    }

    /** Opens a row's ⋮ menu and taps its item `item`; gives the item's title. */
    private static String menu(RecyclerView list, int pos, int item) {
        String title = tap(list, pos, item);
        // Settling lets the call the menu item sends and its reply run, so the toast and the list
        // change are visible to the caller.
        settle();
        return title;
    }

    /** The same, without waiting for what the tap sends. */
    private static String tap(RecyclerView list, int pos, int item) {
        row(list, pos).findViewById(R.id.imgMenu).performClick();
        // The popup is found through the application's latest popup window, and `item` is a child
        // index inside its content view, counted from 0.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView choice = (TextView) items.getChildAt(item);
        // The title is read before the click, since the click may dismiss the popup.
        String title = choice.getText().toString();
        choice.performClick();
        return title;
    }

    /** Waits until the server has answered the app's calls, without handing the replies to the app yet. */
    private static void answered() throws Exception {
        // Both private static Retrofit fields of RetrofitClientInstance are read by reflection; a
        // field still null, because that client was never built, is skipped.
        for (String name : new String[]{"retrofit", "retrofit2_2"}) {
            Field f = RetrofitClientInstance.class.getDeclaredField(name);
            f.setAccessible(true);
            Retrofit r = (Retrofit) f.get(null);
            // Polls the OkHttp dispatcher every 10 ms until no call is running. The main looper is
            // not run here, so reply callbacks posted to it stay queued until a later settle or
            // idle.
            while (r != null && ((OkHttpClient) r.callFactory()).dispatcher().runningCallsCount() > 0) {
                Thread.sleep(10);
            }
        }
    }

    /** Taps a tab of the Cards pager: 0 MY CARDS, 1 MY GROUPS, 2 MY FAVORITE. */
    private static void page(VcardActivity dash, int page) {
        ((TabLayout) dash.findViewById(R.id.allCardTabs)).getTabAt(page).select();
        // Settling lets the selected page's fragment load and bind its list before rows are read.
        settle();
    }

    private static void yes(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is checked before pressing the positive button, so a wrong dialog fails here
        // instead of being confirmed.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Types a group name in the create dialog and presses OK. */
    private static void createGroup(VcardActivity dash, String name) {
        dash.findViewById(R.id.txtCreateGrp).performClick();
        // The create dialog is a plain Dialog, so it is fetched through ShadowDialog rather than
        // ShadowAlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittxtGrpName)).setText(name);
        dialog.findViewById(R.id.txtOK).performClick();
        // Settling runs the group call and its reply, so the toast and the new row exist when the
        // caller checks.
        settle();
    }

    private static String cardShown(Intent detail) {
        // The card handed to the detail screen travels as the parcelable "userData" extra; its
        // name identifies which row was opened.
        UserCardData card = detail.getParcelableExtra("userData");
        return card.getCusName();
    }

    @Test
    public void dashboardShell() {
        VcardActivity dash = dashboard();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.selectCard).getVisibility());
        // Each bottom tab swaps the visible section; settle() lets the fragment change take effect
        // before visibility is read.
        dash.findViewById(R.id.txtExchange).performClick();
        settle();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.selectExchange).getVisibility());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.btnRecvCard).getVisibility());
        dash.findViewById(R.id.txtMenu).performClick();
        settle();
        assertNotNull(dash.findViewById(R.id.btnSSearch));
        dash.findViewById(R.id.txtProfile).performClick();
        settle();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.btnShareCard).getVisibility());
        // On the profile tab the send button shows and the receive button is gone, the reverse of
        // the exchange tab.
        assertEquals(View.GONE, dash.findViewById(R.id.btnRecvCard).getVisibility());
        dash.findViewById(R.id.txtCards).performClick();
        settle();
        assertNotNull(dash.findViewById(R.id.allCardTabs));

        dash.findViewById(R.id.imgnav).performClick();
        settle();
        // the drawer slides in as frames are drawn
        dash.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        assertTrue(((DrawerLayout) dash.findViewById(R.id.activity_main_Vcard)).isDrawerVisible(GravityCompat.END));
        assertEquals("Hi, Asha Verma", text(dash, R.id.txtNavName));
        assertEquals("Last Login : 01/06/2024 09:30 AM", text(dash, R.id.txtNavLastLogin));
        assertEquals("Version 1.0", text(dash, R.id.txtNavVer));
    }

    @Test
    public void myCardsListedAndFiltered() {
        VcardActivity dash = dashboard();
        RecyclerView cards = dash.findViewById(R.id.recyclerCard);
        // Rows come from the server's data for user 1001 in the order the adapter holds them.
        assertEquals(Arrays.asList("Arjun Das", "Priya Nair", "Karan Shah"), rows(cards));
        assertEquals(View.GONE, dash.findViewById(R.id.txtNoCard).getVisibility());
        EditText filter = dash.findViewById(R.id.editSearch);
        // "logis" occurs in none of the three names, so the filter matches other card fields; only
        // the second card passes.
        filter.setText("logis");
        assertEquals(Arrays.asList("Priya Nair"), rows(cards));
        // An empty filter restores the whole list of 3.
        filter.setText("");
        assertEquals(3, rows(cards).size());
    }

    @Test
    public void swipeToRefreshShowsTheServersCards() throws Exception {
        VcardActivity dash = dashboard();
        // a card added on the server through the app's own call, as CardDetailActivity sends it
        sendCard(new JSONObject().put("Id", 0).put("Name", "Ravi Kumar").put("Organization", "Kumar Tools"));
        RecyclerView cards = dash.findViewById(R.id.recyclerCard);
        assertEquals(3, rows(cards).size());
        pull(dash.findViewById(R.id.swipeToRefresh));
        // After the refresh the new card comes first, ahead of the earlier three.
        assertEquals(Arrays.asList("Ravi Kumar", "Arjun Das", "Priya Nair", "Karan Shah"), rows(cards));
    }

    /** AddCard_V1 through the app's remote source, for user 1001 (Id 0 adds, a card id updates). */
    private static void sendCard(JSONObject card) throws Exception {
        // Timestamp, user id and app token are added the way the app builds this request, so the
        // server accepts it as the app's own.
        card.put("Timestamp", ConstantsClass.timestamp).put("Userid", "1001")
                .put("apptoken", Injection.repo().prefDataSource().getapptoken());
        // The JSON is encrypted and sent as one text/plain part; the reply is dropped by ignore(),
        // and settle() waits for the call to finish.
        Injection.repo().remoteDataSource().addCard(RequestBody.create(MediaType.parse("text/plain"),
                Encryption.encryptString(card.toString())), null, null, ignore());
        settle();
    }

    /**
     * Empty callbacks let one helper discard replies, errors and auto-logout for both addCard and
     * deleteCard calls.
     */
    private static <T> DataSource.IResponseListener<T> ignore() {
        return new DataSource.IResponseListener<T>() {
            public void onSuccess(T reply) {
            }

            public void onError(String message) {
            }

            public void onAutoLogout() {
            }
        };
    }

    /** What letting go of a pull-down does: the listener the fragment registered is told. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh()
        // directly, which is what a completed pull gesture triggers, without simulating touch
        // events.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        settle();
    }

    @Test
    public void tapACardOpensIt() {
        VcardActivity dash = dashboard();
        // Position 1 is the second card; the extras must carry its data and that same position.
        row(dash.findViewById(R.id.recyclerCard), 1).performClick();
        Intent detail = lastStarted();
        assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Priya Nair", cardShown(detail));
        assertEquals(1, detail.getIntExtra("card position", -1));
        // Building the detail screen from the captured intent checks that the extra is enough for
        // it to show the card.
        Activity screen = Robolectric.buildActivity(CardDetailActivity.class, detail).setup().get();
        settle();
        assertEquals("Priya Nair", text(screen, R.id.txtName));
    }

    @Test
    public void favouriteMarkedListedAndRemoved() {
        VcardActivity dash = dashboard();
        RecyclerView cards = dash.findViewById(R.id.recyclerCard);
        // Item 0 of the second row's menu marks it; the favourites page then lists it with the
        // card already marked in the server data.
        assertEquals("Mark as Favourite", menu(cards, 1, 0));
        assertEquals("Added to Favourite", toast());
        page(dash, 2);
        RecyclerView favs = dash.findViewById(R.id.recyclerFavCard);
        assertEquals(Arrays.asList("Priya Nair", "Karan Shah"), rows(favs));
        row(favs, 1).performClick();
        Intent detail = lastStarted();
        assertEquals("Karan Shah", cardShown(detail));
        // Opening from favourites sets this flag, which the search and My Cards openings do not.
        assertTrue(detail.getBooleanExtra("from fav and groups", false));
        assertEquals("Remove from Favourite", menu(favs, 0, 0));
        assertEquals("Removed from Favourite", toast());
        // Removing position 0 leaves only the card that was a favourite from the start.
        assertEquals(Arrays.asList("Karan Shah"), rows(favs));
    }

    @Test
    public void shareACardLink() {
        VcardActivity dash = dashboard();
        assertEquals("Share a Card", menu(dash.findViewById(R.id.recyclerCard), 0, 1));
        String text = shared();
        assertTrue(text.startsWith("Hello,\n\nBelow is the link to view details of Arjun Das\n\n"));
        // The shared text is greeting, line naming the card, then the link, separated by blank
        // lines, so index 2 is the link.
        String link = text.split("\n\n")[2];
        assertTrue(link.startsWith("https://share.example:4443/ShareCard.html?mob=&Id="));
        // The Id parameter is URL-decoded and then decrypted; it must give the id of the first
        // card.
        assertEquals("3", Encryption.decryptString(URLDecoder.decode(link.split("Id=")[1])));
    }

    @Test
    public void deleteACard() throws Exception {
        VcardActivity dash = dashboard();
        RecyclerView cards = dash.findViewById(R.id.recyclerCard);
        // Item 2 of the third row's menu is Delete, and the confirmation dialog must be accepted
        // before anything is sent.
        assertEquals("Delete", menu(cards, 2, 2));
        yes("Are you sure you want to delete it?");
        assertEquals("VCARD Deleted Successfully", toast());
        assertEquals(Arrays.asList("Arjun Das", "Priya Nair"), rows(cards));
        pull(dash.findViewById(R.id.swipeToRefresh));
        // The refresh fetches from the server again, showing that the delete reached it and not
        // just the local list.
        assertEquals(Arrays.asList("Arjun Das", "Priya Nair"), rows(cards));
        // Karan was the one card of Clients
        page(dash, 1);
        // A group with no cards left shows its bare name; a count in parentheses appears only when
        // the group has cards.
        assertEquals(Arrays.asList("Clients", "Vendors (1)"), rows(dash.findViewById(R.id.grpRecyclerView)));
    }

    @Test
    public void groupsListedCreatedAndOpened() {
        VcardActivity dash = dashboard();
        page(dash, 1);
        RecyclerView groups = dash.findViewById(R.id.grpRecyclerView);
        assertEquals(Arrays.asList("Clients (1)", "Vendors (1)"), rows(groups));
        createGroup(dash, "Friends");
        assertEquals("Group Created Successfully", toast());
        // A new group has no cards, so it shows without a count, after the two existing groups.
        assertEquals(Arrays.asList("Clients (1)", "Vendors (1)", "Friends"), rows(groups));

        row(groups, 0).performClick();
        // Tapping a group row opens GrpListActivity, which lists only that group's cards.
        GrpListActivity clients = open(GrpListActivity.class);
        RecyclerView list = clients.findViewById(R.id.grpListRecy);
        assertEquals(Arrays.asList("Karan Shah"), rows(list));
        row(list, 0).performClick();
        Intent detail = lastStarted();
        assertEquals("Karan Shah", cardShown(detail));
        assertTrue(detail.getBooleanExtra("from fav and groups", false));

        // Row 2 is the group just created; its empty list shows the no-card text.
        row(groups, 2).performClick();
        GrpListActivity friends = open(GrpListActivity.class);
        assertEquals(View.VISIBLE, friends.findViewById(R.id.txtNoCard).getVisibility());
    }

    @Test
    public void searchServerAndLocalCards() {
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.txtMenu).performClick();
        settle();
        AutoCompleteTextView name = dash.findViewById(R.id.editSname);
        name.setText("Pri");
        settle();
        // Typing a prefix fills the autocomplete with matching names from the cards.
        assertEquals("Priya Nair", name.getAdapter().getItem(0));
        dash.findViewById(R.id.btnSSearch).performClick();
        SearchActivity search = open(SearchActivity.class);
        RecyclerView found = search.findViewById(R.id.recyclerCard);
        // Results come in two sections, server matches under "All Cards" and local matches under
        // "My Cards", each header being a row of its own.
        assertEquals(Arrays.asList("All Cards", "Priya Nair", "My Cards", "Priya Nair"), rows(found));
        assertEquals("Uploaded by : Asha Verma", ((TextView) row(found, 1).findViewById(R.id.txtCreatedBY)).getText().toString());
        row(found, 1).findViewById(R.id.mainCard).performClick();
        // A server result belonging to another uploader only shows a toast naming that uploader;
        // it opens nothing.
        assertEquals("For more Details please contact  Asha Verma", toast());
        row(found, 3).findViewById(R.id.mainCard).performClick();
        Intent detail = lastStarted();
        assertEquals("Priya Nair", cardShown(detail));
        // A local result opens the detail screen with the search flag set.
        assertTrue(detail.getBooleanExtra("from search", false));
    }

    @Test
    public void toolbarAndDrawer() {
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.txtProfile).performClick();
        settle();
        dash.findViewById(R.id.btnShareCard).performClick();
        // The profile tab shares the user's own card; the drawer's share item shares the owner's
        // link with the id 1001 in it.
        assertTrue(shared().contains("Below is a link for my Virtual Card"));
        dash.findViewById(R.id.txtNavShareCard).performClick();
        String owner = shared();
        assertTrue(owner.contains("Below is the Connected link of the Asha Verma"));
        assertTrue(owner.contains("ShareCard.html?mob=&Id=1001"));
        dash.findViewById(R.id.txtNavManageCo).performClick();
        assertEquals(CoAdminActivity.class.getName(), lastStarted().getComponent().getClassName());
        dash.findViewById(R.id.txtNavShareApp).performClick();
        // Sharing the app and changing user only show toasts for this account, which manages no
        // other user.
        assertEquals("Coming Soon", toast());
        dash.findViewById(R.id.txtNavChangeUser).performClick();
        assertEquals("You are not co-admin of any user", toast());
        dash.findViewById(R.id.txtNavLogout).performClick();
        yes("Are you sure you want to Logout from App?");
        assertEquals(ValidateMpinActivity.class.getName(), lastStarted().getComponent().getClassName());
        // Logging out returns to the MPIN check and finishes the dashboard, so back cannot return
        // to it.
        assertTrue(dash.isFinishing());
    }

    @Test
    public void userIconOpensOwnProfile() {
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.imgUserProfile).performClick();
        open(UserProfileActivity.class);
    }

    @Test
    public void backAsksThenLocks() {
        VcardActivity dash = dashboard();
        dash.onBackPressed();
        assertEquals("Confirmation?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        yes("Are you sure you want to Exit from App?");
        // Confirming exit goes to the MPIN check rather than closing the app.
        assertEquals(ValidateMpinActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void toolbarSearchOpensSearch() {
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.btnSearch).performClick();
        SearchActivity search = open(SearchActivity.class);
        // With no query every card is listed under "My Cards", in the reverse of the My Cards page
        // order, and "All Cards" has no rows under it.
        assertEquals(Arrays.asList("All Cards", "My Cards", "Karan Shah", "Priya Nair", "Arjun Das"),
                rows(search.findViewById(R.id.recyclerCard)));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void inputChecksShowTheirMessageOnce() {
        VcardActivity dash = dashboard();
        page(dash, 1);
        // Empty and blank names give the same message, special characters another, and a name
        // differing from an existing group only in case counts as a duplicate.
        showsOnce("Please Enter Group Name", () -> createGroup(dash, ""));
        showsOnce("Please Enter Group Name", () -> createGroup(dash, "   "));
        showsOnce("Please don't use special Character", () -> createGroup(dash, "R&D"));
        showsOnce("Group already exists", () -> createGroup(dash, "clients"));
        // None of the rejected names creates a group, so only the original two remain.
        assertEquals(2, rows(dash.findViewById(R.id.grpRecyclerView)).size());

        dash.findViewById(R.id.txtMenu).performClick();
        settle();
        // Searching with nothing typed shows a toast and must start no screen.
        showsOnce("Please Enter some data", () -> dash.findViewById(R.id.btnSSearch).performClick());
        assertEquals(null, lastStarted());
    }

    @Test
    public void noCardsShowTheNoCardText() throws Exception {
        VcardActivity dash = dashboard();
        // Cards 1 to 3 are deleted on the server directly, so the dashboard learns of it only
        // through the refresh below.
        for (int id = 1; id <= 3; id++) {
            // Deletecard_V1 through the app's remote source, as another device would
            Injection.repo().remoteDataSource().deleteCard(new JSONObject().put("Timestamp", ConstantsClass.timestamp)
                    .put("Userid", "1001").put("Id", id).put("apptoken", Injection.repo().prefDataSource().getapptoken()), ignore());
        }
        settle();
        pull(dash.findViewById(R.id.swipeToRefresh));
        assertEquals(0, rows(dash.findViewById(R.id.recyclerCard)).size());
        // The My Cards page and the favourites page each show their own no-card text when empty.
        assertEquals(View.VISIBLE, dash.findViewById(R.id.txtNoCard).getVisibility());
        page(dash, 2);
        assertEquals(View.VISIBLE, dash.findViewById(R.id.txtNoCards).getVisibility());
    }

    @Test
    public void aNewGroupKeepsItsCardsAfterTheNextUnlock() throws Exception {
        VcardActivity dash = dashboard();
        page(dash, 1);
        createGroup(dash, "Friends");
        // Karan's card filed under the new group, as CardDetailActivity's group choice sends it
        GroupsTable friends = Injection.repo().localDB().getAllGroupName().get(2);
        // Id 1 updates the existing card rather than adding one; only the group changes.
        sendCard(new JSONObject().put("Id", 1).put("Name", "Karan Shah").put("Groupid", String.valueOf(friends.getId())));
        dash.onBackPressed();
        yes("Are you sure you want to Exit from App?");
        // Exiting and unlocking again builds a new dashboard, so the group counts come from
        // freshly loaded data. The moved card leaves Clients without a count.
        enterMpin(open(ValidateMpinActivity.class), "1234");
        dash = open(VcardActivity.class);
        page(dash, 1);
        assertEquals(Arrays.asList("Clients", "Vendors (1)", "Friends (1)"), rows(dash.findViewById(R.id.grpRecyclerView)));
    }

    @Test
    public void searchAgainAfterBackShowsTheSameCards() {
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.btnSearch).performClick();
        // Leaving the search and opening it again must not add its results a second time.
        open(SearchActivity.class).onBackPressed();
        dash.findViewById(R.id.btnSearch).performClick();
        SearchActivity again = open(SearchActivity.class);
        // The second search lists the same five rows as a first search.
        assertEquals(Arrays.asList("All Cards", "My Cards", "Karan Shah", "Priya Nair", "Arjun Das"),
                rows(again.findViewById(R.id.recyclerCard)));
    }

    @Test
    public void actingForAnotherAccountLimitsTheDrawer() {
        // Rahul (1002) acts for Asha: he picks her account, and her cards show
        unlock("1002", "Rahul@123", "5678");
        // The 1002 account acts for other users, so the unlock opens the account picker instead of
        // the dashboard.
        Activity select = open(SelectAdminActivity.class);
        // Row 1 of the picker is the account of user 1001, whose three cards then show.
        row(select.findViewById(R.id.selectRecy), 1).findViewById(R.id.mainCard).performClick();
        VcardActivity dash = open(VcardActivity.class);
        assertEquals(3, rows(dash.findViewById(R.id.recyclerCard)).size());
        dash.findViewById(R.id.txtNavManageCo).performClick();
        // Managing co-admins is refused while acting for another account.
        assertEquals("Not Allowed", toast());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.txtNavChangeUser).getVisibility());
        dash.findViewById(R.id.txtNavChangeUser).performClick();
        Intent change = lastStarted();
        assertEquals(SelectAdminActivity.class.getName(), change.getComponent().getClassName());
        // Changing user reopens the picker with this extra set, which marks that it was opened
        // from the drawer.
        assertTrue(change.getBooleanExtra("nav select user", false));
    }

    // ---------------------------------------------------------------- replies that come back late

    @Test
    public void profileSaveLogsNoTokenAndMayBeLeftBeforeItsReply() {
        VcardActivity dash = dashboard();
        String token = Injection.repo().prefDataSource().getapptoken();
        dash.findViewById(R.id.txtProfile).performClick();
        settle();
        // The log is cleared so only lines written during this save are checked for the token.
        ShadowLog.clear();
        dash.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals("Profile Saved Successfully", toast());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + ": " + item.msg, String.valueOf(item.msg).contains(token));
        }
        // saved again, and the user goes to the Cards tab before the reply
        dash.findViewById(R.id.btnSave).performClick();
        dash.findViewById(R.id.txtCards).performClick();
        // Runs the fragment switch at once, before the reply is handled; the test passes only if
        // the reply does not disturb the Cards tab.
        dash.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertNotNull(dash.findViewById(R.id.allCardTabs));
    }

    @Test
    public void favouriteRepliesKeepToTheirCard() throws Exception {
        VcardActivity dash = dashboard();
        RecyclerView cards = dash.findViewById(R.id.recyclerCard);
        // Marking the first two cards, with the one already marked, puts all three on the
        // favourites page.
        menu(cards, 0, 0);
        menu(cards, 1, 0);
        page(dash, 2);
        RecyclerView favs = dash.findViewById(R.id.recyclerFavCard);
        assertEquals(Arrays.asList("Arjun Das", "Priya Nair", "Karan Shah"), rows(favs));
        // each reply comes back after the row above its card has gone
        tap(favs, 0, 0);
        // answered() holds each reply on the looper while the next tap is made on the changed
        // list.
        answered();
        tap(favs, 1, 0);
        answered();
        assertEquals("Delete", tap(favs, 2, 2));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The settle after the delete hands all held replies to the app at once; the favourites
        // list must then be empty.
        assertEquals(0, rows(favs).size());
        List<String> left = new ArrayList<>();
        for (UserCardData card : AppDatabase.getInstance(dash).dataDao().getAllUserCardDataList()) {
            left.add(card.getCusName() + " " + card.getFav());
        }
        // The database must show both cards unmarked, meaning each held reply changed only the
        // card it was sent for.
        assertEquals(Arrays.asList("Arjun Das 0", "Priya Nair 0"), left);
    }

    @Test
    public void myCardsRepliesKeepToTheirCardWhileTheFilterChanges() {
        VcardActivity dash = dashboard();
        RecyclerView cards = dash.findViewById(R.id.recyclerCard);
        assertEquals("Delete", tap(cards, 2, 2));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the looper shows the dialog's result without waiting for the delete call, so that
        // call is still running.
        shadowOf(Looper.getMainLooper()).idle();
        // while Karan's delete is under way, Priya is marked and the filter narrows the list
        assertEquals("Mark as Favourite", tap(cards, 1, 0));
        EditText filter = dash.findViewById(R.id.editSearch);
        filter.setText("Karan");
        settle();
        // Karan's card has left the list, so filtering for it finds nothing.
        assertEquals(0, rows(cards).size());
        filter.setText("");
        assertEquals(Arrays.asList("Arjun Das", "Priya Nair"), rows(cards));
        // The favourite mark must land on the card that was tapped even though the list shifted
        // and was filtered meanwhile.
        assertEquals("Priya Nair", AppDatabase.getInstance(dash).dataDao().getFavCardData(1).get(0).getCusName());
    }

    @Test
    public void searchAfterALoginElsewhereOpensOnlyTheLogin() throws Exception {
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.txtMenu).performClick();
        settle();
        ((EditText) dash.findViewById(R.id.editSname)).setText("Pri");
        settle();
        // Asha logs in on another device
        logInElsewhere("1001", "Asha@123");
        dash.findViewById(R.id.btnSSearch).performClick();
        settle();
        List<Intent> opened = started();
        // Exactly one screen may start, the login; search results must not also open.
        assertEquals(1, opened.size());
        assertEquals(LoginActivity.class.getName(), opened.get(0).getComponent().getClassName());
    }

    @Test
    public void leavingTheSearchTabWhileItsCallsRunIsSafe() {
        VcardActivity dash = dashboard();
        dash.findViewById(R.id.txtMenu).performClick();
        settle();
        ((EditText) dash.findViewById(R.id.editSname)).setText("Pri");
        dash.findViewById(R.id.btnSSearch).performClick();
        dash.findViewById(R.id.txtCards).performClick();
        // the tab is left before any reply is handled, whenever the reply reaches the looper's queue
        dash.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertNotNull(dash.findViewById(R.id.allCardTabs));
        assertEquals(0, started().size());
    }

    @Test
    public void cameraPhotoReachesTheCropperAfterTheAppWasKilled() {
        // The camera app must be installed before the camera icon is tapped, or no capture intent
        // can be answered.
        addCameraApp();
        unlock("1001", "Asha@123", "1234");
        // build() returns the controller, so the dashboard can be paused, saved and stopped below.
        ActivityController<VcardActivity> dash = build(VcardActivity.class);
        settle();
        dash.get().findViewById(R.id.imgCamera).performClick();
        settle();
        ShadowActivity.IntentForResult shot = shadowOf(dash.get()).getNextStartedActivityForResult();
        Bundle saved = new Bundle();
        // Pausing, saving state and stopping copies the lifecycle of a screen the system kills in
        // the background.
        dash.pause().saveInstanceState(saved).stop();
        // the system kills the app while the camera app is open, then brings the dashboard back for its result
        VcardActivity back = Robolectric.buildActivity(VcardActivity.class, dash.getIntent()).setup(saved).get();
        shadowOf(back).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(back).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper must be given the same file the camera wrote to, which only survives through
        // the saved state.
        assertEquals((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));
    }

    @Test
    public void scannedProfileReadAfterLeavingShowsOnReturn() {
        unlock("1001", "Asha@123", "1234");
        settle();
        // Drains the screens the unlock started; the dashboard below is built directly, not from
        // the queue.
        started();
        // ScanActivity -> CropActivity hand over a photo of the user's card (key 2), and the user leaves at once
        SourceManager.Companion.setBitmap(card("Asha Verma", "Relationship Manager"));
        ActivityController<VcardActivity> dash = Robolectric.buildActivity(VcardActivity.class,
                new Intent().putExtra("profile fragment", 2)).create().start().resume();
        Bundle saved = new Bundle();
        dash.pause().saveInstanceState(saved).stop();
        settle();
        // The profile name must appear once the same screen returns, even though the reading
        // finished while it was stopped.
        dash.restart().resume();
        settle();
        assertEquals("Asha Verma", text(dash.get(), R.id.editName));
    }

    /** A card: its lines in large black letters on white. */
    private static Bitmap card(String... lines) {
        // Height is 100 px plus 90 per line; two lines make 280 px. Line i has its baseline at 110
        // + 90i, so two lines sit at 110 and 200.
        Bitmap b = Bitmap.createBitmap(1200, 100 + 90 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        p.setTextSize(56);
        for (int i = 0; i < lines.length; i++) c.drawText(lines[i], 60, 110 + 90 * i, p);
        return b;
    }
}
