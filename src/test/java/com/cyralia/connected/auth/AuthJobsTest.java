/*
 * Drives the app's start, sign-in, registration, MPIN, co-admin, profile and share-link jobs under
 * Robolectric, against the test server held in the inherited server field. Each test opens the
 * splash with start or a chained helper, fills fields with type, taps with click, and moves on
 * with next, which lets the app run and then builds the activity started last, asserting its
 * class. The helpers build on each other: signIn feeds unlockScreen, which feeds dashboard, so a
 * test begins at the deepest point it needs. Tests that need altered server replies call proxy
 * first and then add edits; edits and proxy are static and shared, so stopProxy resets them after
 * every test.
 */
package com.cyralia.connected.auth;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralia.connected.AppTest;
import com.cyralia.connected.R;
import com.cyralia.connected.ShadowRootBeer;
import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.pref.PrefSource;
import com.cyralia.connected.ui.OTP.OtpActivity;
import com.cyralia.connected.ui.Register.RegisterActivity;
import com.cyralia.connected.ui.carddetail.CardDetailActivity;
import com.cyralia.connected.ui.dash.VcardActivity;
import com.cyralia.connected.ui.login.LoginActivity;
import com.cyralia.connected.ui.managecoadmin.CoAdminActivity;
import com.cyralia.connected.ui.passwordConfirm.PasswordActivity;
import com.cyralia.connected.ui.searchserver.SearchServerActivity;
import com.cyralia.connected.ui.selectadmin.SelectAdminActivity;
import com.cyralia.connected.ui.setmpin.MpinActivity;
import com.cyralia.connected.ui.splashscreen.SplashActivity;
import com.cyralia.connected.ui.userprofile.UserProfileActivity;
import com.cyralia.connected.ui.validatempin.ValidateMpinActivity;
import com.cyralia.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, sign-in and account jobs, driven through the app's screens. */
public class AuthJobsTest extends AppTest {

    @Test
    public void freshStartOpensLogin() {
        // A plain Intent with no extras routes the splash to the login screen, where the version
        // label is read.
        Activity login = next(start(new Intent()), LoginActivity.class);
        assertEquals("Version 1.0", text(login, R.id.txtNavVer));
    }

    @Test
    public void aRootedDeviceIsStoppedAtTheSplash() {
        // The shadow reports an unrooted device unless this static flag is set, so only this test
        // sees a rooted one.
        ShadowRootBeer.rooted = true;
        Activity splash = start(new Intent());
        // No next call here because the splash should start nothing; settle alone lets its checks
        // run before the toast is read.
        settle();
        assertEquals("Please use authorized device for accessing app", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // opened drains the start queue and keeps only intents with a component, so an empty list
        // means no screen was opened.
        assertEquals(List.of(), opened(splash));
    }

    @Test
    public void signOnFromAnotherAppLoadsTheDashboard() {
        // A JSON string in the data extra is a sign-on handed over from another app; it skips the
        // login and MPIN screens and lands on the dashboard.
        Activity splash = start(new Intent().putExtra("data", "{\"token\":\"exchange-token-1001\"}"));
        next(splash, VcardActivity.class);
        // Three cards in two groups and the user's name in the stored user data show the sign-on
        // loaded the account's data locally.
        assertEquals(3, Injection.repo().localDB().getAllCards().size());
        assertEquals(2, Injection.repo().localDB().getAllGroupName().size());
        assertTrue(Injection.repo().prefDataSource().getUserData().contains("Asha Verma"));
    }

    @Test
    public void logInOpensMpin() {
        signIn(new Intent(), "1001", "Asha@123");
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerSendsTheOtp() {
        Activity register = next(click(next(start(new Intent()), LoginActivity.class), R.id.txtRegister), RegisterActivity.class);
        type(register, R.id.editNumber, "9123456789");
        next(click(register, R.id.btnSubmit), OtpActivity.class);
        // lastOtp is the code the server issued; non-null proves the send request reached it.
        assertNotNull(server.lastOtp());
    }

    @Test
    public void otpOpensPassword() {
        Activity otp = otpScreen("9123456789");
        // Typing the exact issued code is what lets the OTP screen pass to the password screen.
        type(otp, R.id.editOtp, server.lastOtp());
        next(click(otp, R.id.btnSubmit), PasswordActivity.class);
    }

    @Test
    public void newPasswordLogsIn() {
        Activity otp = otpScreen("9123456789");
        type(otp, R.id.editOtp, server.lastOtp());
        Activity password = next(click(otp, R.id.btnSubmit), PasswordActivity.class);
        type(password, R.id.editPassword, "Neo@2024");
        type(password, R.id.editconfirmPassword, "Neo@2024");
        // Saving a new password returns to login with a success toast rather than signing in
        // directly.
        Activity login = next(click(password, R.id.btnSubmit), LoginActivity.class);
        assertEquals("Password Set Successfully", ShadowToast.getTextOfLatestToast());
        // The registered mobile number serves as the user id at login.
        type(login, R.id.editId, "9123456789");
        type(login, R.id.editPass, "Neo@2024");
        next(click(login, R.id.btnLogin), MpinActivity.class);
    }

    @Test
    public void createMpinOpensUnlock() {
        Activity mpin = signIn(new Intent(), "1001", "Asha@123");
        type(mpin, R.id.editMpin, "4321");
        type(mpin, R.id.editConMpin, "4321");
        next(click(mpin, R.id.btnSubmit), ValidateMpinActivity.class);
        assertEquals("MPIN Set Successfully", ShadowToast.getTextOfLatestToast());
        // The confirmed MPIN is stored in preferences as typed.
        assertEquals("4321", Injection.repo().prefDataSource().getMpin());
    }

    @Test
    public void unlockWithMpinLoadsTheDashboard() {
        Activity unlock = unlockScreen(new Intent(), "1001", "Asha@123");
        // unlockScreen set the MPIN to 1234, so the same digits unlock.
        type(unlock, R.id.editMpin, "1234");
        next(click(unlock, R.id.btnSubmit), VcardActivity.class);
        assertEquals(3, Injection.repo().localDB().getAllCards().size());
        assertEquals(2, Injection.repo().localDB().getAllGroupName().size());
    }

    @Test
    public void biometricSuccessUnlocks() throws Exception {
        Activity unlock = unlockScreen(new Intent(), "1001", "Asha@123");
        // the callback the activity handed to its BiometricPrompt is kept by the prompt's view model
        BiometricViewModel model = new ViewModelProvider((ValidateMpinActivity) unlock).get(BiometricViewModel.class);
        // getDeclaredField throws NoSuchFieldException if the library's field has another name, so
        // this test depends on that private name.
        Field f = BiometricViewModel.class.getDeclaredField("mClientCallback");
        f.setAccessible(true);
        BiometricPrompt.AuthenticationCallback callback = (BiometricPrompt.AuthenticationCallback) f.get(model);
        // AuthenticationResult has no public constructor, so the (CryptoObject, int) one is opened
        // by reflection; a null crypto object with the biometric type gives a plain biometric
        // success.
        Constructor<BiometricPrompt.AuthenticationResult> result = BiometricPrompt.AuthenticationResult.class
                .getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        callback.onAuthenticationSucceeded(result.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        // next settles first, so the work the callback starts runs before the dashboard is looked
        // for.
        next(unlock, VcardActivity.class);
    }

    @Test
    public void forgottenMpinIsSetAgain() {
        Activity unlock = unlockScreen(new Intent(), "1001", "Asha@123");
        // The forgot-MPIN link goes back to login, and signing in again leads to MPIN setup rather
        // than unlock.
        Activity login = next(click(unlock, R.id.txtforgotmpin), LoginActivity.class);
        type(login, R.id.editId, "1001");
        type(login, R.id.editPass, "Asha@123");
        Activity mpin = next(click(login, R.id.btnLogin), MpinActivity.class);
        type(mpin, R.id.editMpin, "5678");
        type(mpin, R.id.editConMpin, "5678");
        // The new MPIN 5678 replaces the 1234 set by unlockScreen; unlocking with 5678 proves the
        // old value is gone.
        unlock = next(click(mpin, R.id.btnSubmit), ValidateMpinActivity.class);
        type(unlock, R.id.editMpin, "5678");
        next(click(unlock, R.id.btnSubmit), VcardActivity.class);
    }

    @Test
    public void chooseTheAccountToActFor() {
        // A sign-on with this other token leads to account selection instead of the dashboard.
        Activity select = next(start(new Intent().putExtra("data", "{\"token\":\"exchange-token-1002\"}")), SelectAdminActivity.class);
        RecyclerView rows = select.findViewById(R.id.selectRecy);
        assertEquals(2, rows.getAdapter().getItemCount());
        // getChildAt reads laid-out rows: row 0 is the signed-in user marked (You), row 1 the
        // other account with its user id.
        assertEquals("Rahul Mehta (You)", text(rows.getChildAt(0), R.id.txtName));
        assertEquals("Asha Verma", text(rows.getChildAt(1), R.id.txtName));
        assertEquals("User ID : 1001", text(rows.getChildAt(1), R.id.txtAdid));
        // Tapping the row's card acts for that account; the selection screen itself starts the
        // dashboard, so next reads from select.
        click(rows.getChildAt(1), R.id.mainCard);
        next(select, VcardActivity.class);
        // The dashboard holds the chosen account's three cards.
        assertEquals(3, Injection.repo().localDB().getAllCards().size());
    }

    @Test
    public void manageTheCoAdmin() {
        Activity dash = dashboard(new Intent());
        // click returns the activity so its start queue can be read by next in the same
        // expression.
        Activity co = next(click(dash, R.id.txtNavManageCo), CoAdminActivity.class);
        assertEquals("Rahul Mehta", text(co, R.id.txtCoName));
        click(co, R.id.imgCoDel);
        settle();
        assertEquals("Co Admin Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // Deleting the co-admin closes the screen after the success toast.
        assertTrue(co.isFinishing());

        // Reopened from the dashboard with no co-admin left, the screen shows the id input instead
        // of a name.
        co = next(click(dash, R.id.txtNavManageCo), CoAdminActivity.class);
        assertEquals(View.VISIBLE, co.findViewById(R.id.editEnterAdid).getVisibility());
        // An empty id is rejected before any request is made.
        assertToastOnce("Please Enter ADID", co, R.id.btnAdidSubmit);
        type(co, R.id.editEnterAdid, "3001");
        click(co, R.id.btnAdidSubmit);
        settle();
        assertEquals("Co Admin Added Successfully", ShadowToast.getTextOfLatestToast());
        // Reopening shows the newly added co-admin, proving the addition was stored.
        co = next(click(dash, R.id.txtNavManageCo), CoAdminActivity.class);
        assertEquals("Neha Iyer", text(co, R.id.txtCoName));
    }

    @Test
    public void ownProfileIsShownSavedAndShared() throws Exception {
        Activity profile = next(click(dashboard(new Intent()), R.id.imgUserProfile), UserProfileActivity.class);
        // The card preview inside the profile is visible and filled with the user's own name and
        // fax line.
        View card = profile.findViewById(R.id.includeCard4);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Asha Verma", text(card, R.id.txtCardName));
        assertEquals("(+91) 02240001002", text(card, R.id.txtCardFax));

        type(profile, R.id.editPhoneNumber, "(+91) 02240009999");
        // Saving restarts UserProfileActivity; next on the old instance builds the new one, which
        // then shows the saved number.
        profile = next(click(profile, R.id.btnSave), UserProfileActivity.class);
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("(+91) 02240009999", text(profile, R.id.editPhoneNumber));

        click(profile, R.id.imgshareuser);
        // The share button opens a dialog; ShadowDialog returns the latest one shown.
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) share.findViewById(R.id.imgshareqr)).getDrawable());
        share.findViewById(R.id.btnCardshare).performClick();
        // The started intent carries the actual send intent in EXTRA_INTENT, the way
        // Intent.createChooser wraps its target.
        Intent vcard = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/x-vcard", vcard.getType());
        // The shared file is looked up by the stream Uri's last path segment inside the app's
        // external Documents directory.
        File file = new File(profile.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                ((Uri) vcard.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // vCard lines end in CRLF, so the whole line including \r\n is matched.
        assertTrue(Files.readString(file.toPath()).contains("FN:Asha Verma\r\n"));
        share.findViewById(R.id.btnshareimg).performClick();
        // The second share button sends the card as a JPEG image.
        assertEquals("image/jpeg", ((Intent) lastStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void sharedLinkOpensAfterUnlock() throws Exception {
        // shareLink encrypts the id into the link's Id parameter; this link becomes the splash
        // intent, so unlockScreen carries it through sign-in.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(shareLink("M3001")));
        Activity unlock = unlockScreen(link, "1001", "Asha@123");
        type(unlock, R.id.editMpin, "1234");
        // After unlock the dashboard passes the link on and opens the linked member's profile,
        // hence two next calls.
        Activity profile = next(next(click(unlock, R.id.btnSubmit), VcardActivity.class), UserProfileActivity.class);
        assertEquals("Neha Iyer", text(profile, R.id.editName));
        // Save is hidden because the profile is not the signed-in user's own.
        assertEquals(View.GONE, profile.findViewById(R.id.btnSave).getVisibility());

        // a card's link, once signed in: Splash -> unlock -> the card
        unlock = next(start(new Intent(Intent.ACTION_VIEW, Uri.parse(shareLink("2")))), ValidateMpinActivity.class);
        type(unlock, R.id.editMpin, "1234");
        next(click(unlock, R.id.btnSubmit), VcardActivity.class);
        // lastStarted reads the card screen's intent without building it, since only its class is
        // checked.
        assertEquals(CardDetailActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void searchServerShowsItsLayout() {
        // Built directly rather than through the splash, since only its layout and window flags
        // are checked.
        Activity search = Robolectric.buildActivity(SearchServerActivity.class).setup().get();
        // The content view's first child is the inflated layout root, whose first child is the
        // title.
        ViewGroup layout = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Search Server", ((TextView) layout.getChildAt(0)).getText().toString());
        // FLAG_SECURE must be set on the window's attributes.
        assertTrue((search.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void startRoutesByTheStoredLogin() {
        PrefSource prefs = Injection.repo().prefDataSource();
        // The stored login state alone picks the route: auto-login set sends a fresh start to MPIN
        // setup.
        prefs.setAutoLogin(true);
        next(start(new Intent()), MpinActivity.class);
        // With an MPIN also recorded, the same start goes to the unlock screen instead.
        prefs.setIsMpin(true);
        next(start(new Intent()), ValidateMpinActivity.class);
    }

    @Test
    public void signInChecksShowTheirMessages() {
        Activity login = next(start(new Intent()), LoginActivity.class);
        type(login, R.id.editId, "1001");
        type(login, R.id.editPass, "wrong");
        // assertToastOnce also proves the wrong password opens no screen.
        assertToastOnce("Invalid User ID or Password", login, R.id.btnLogin);
        type(login, R.id.editPass, "Asha@123");
        Activity mpin = next(click(login, R.id.btnLogin), MpinActivity.class);
        type(mpin, R.id.editMpin, "1234");
        // Digits swapped in the confirmation make the two MPINs differ.
        type(mpin, R.id.editConMpin, "1243");
        assertToastOnce("MPIN and Confirm MPIN should be same", mpin, R.id.btnSubmit);
        type(mpin, R.id.editConMpin, "1234");
        Activity unlock = next(click(mpin, R.id.btnSubmit), ValidateMpinActivity.class);
        assertToastOnce("Please Enter MPIN", unlock, R.id.btnSubmit);
        type(unlock, R.id.editMpin, "9999");
        assertToastOnce("Invalid MPIN", unlock, R.id.btnSubmit);
    }

    @Test
    public void registrationChecksShowTheirMessages() {
        Activity login = next(start(new Intent()), LoginActivity.class);
        // The forgot-password link reuses RegisterActivity with its own title.
        Activity register = next(click(login, R.id.txtForgot), RegisterActivity.class);
        assertEquals("Forget Password", text(register, R.id.txtTitle));
        assertToastOnce("Please Enter Mobile Number", register, R.id.btnSubmit);
        // Five digits are too short for a valid mobile number.
        type(register, R.id.editNumber, "98765");
        assertToastOnce("Please Enter Valid Mobile Number", register, R.id.btnSubmit);
        type(register, R.id.editNumber, "9876543210");
        Activity otp = next(click(register, R.id.btnSubmit), OtpActivity.class);
        assertToastOnce("Please Enter OTP", otp, R.id.btnSubmit);
        // Three digits fail the length check before the code is compared.
        type(otp, R.id.editOtp, "123");
        assertToastOnce("Please Enter Valid Otp", otp, R.id.btnSubmit);
        // Picks a six-digit code sure to differ from the issued one: if the server issued 000000,
        // 000001 is typed, otherwise 000000.
        type(otp, R.id.editOtp, server.lastOtp().equals("000000") ? "000001" : "000000");
        assertToastOnce("Invalid OTP", otp, R.id.btnSubmit);
        type(otp, R.id.editOtp, server.lastOtp());
        Activity password = next(click(otp, R.id.btnSubmit), PasswordActivity.class);
        assertToastOnce("Please Enter Password", password, R.id.btnSubmit);
        type(password, R.id.editPassword, "Asha@456");
        assertToastOnce("Please Enter Confirm Password", password, R.id.btnSubmit);
        // The confirmation differs only in letter case, and that still counts as a mismatch.
        type(password, R.id.editconfirmPassword, "asha@456");
        assertToastOnce("Password does not match", password, R.id.btnSubmit);
    }

    @Test
    public void aLoginOnAnotherDeviceSignsThisOneOut() throws Exception {
        Activity unlock = unlockScreen(new Intent(), "1001", "Asha@123");
        // The same account logs in again through logInElsewhere, after which this device's unlock
        // is refused.
        logInElsewhere("1001", "Asha@123");
        type(unlock, R.id.editMpin, "1234");
        // The refused session returns to login with the other-device message instead of opening
        // the dashboard.
        next(click(unlock, R.id.btnSubmit), LoginActivity.class);
        assertEquals("User is logged in with another device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRejectedSessionGoesToLoginOnly() throws Exception {
        // The proxy is set up first so edits can be added later in the same test.
        proxy();
        Activity select = next(start(new Intent().putExtra("data", "{\"token\":\"exchange-token-1002\"}")), SelectAdminActivity.class);
        // The selecting account is logged in elsewhere before its row is tapped.
        logInElsewhere("1002", "Rahul@123");
        click(((RecyclerView) select.findViewById(R.id.selectRecy)).getChildAt(1), R.id.mainCard);
        settle();
        List<String> opened = opened(select);
        assertTrue(opened.contains(LoginActivity.class.getName()));
        // A rejected session must open login and never also the dashboard.
        assertFalse(opened.contains(VcardActivity.class.getName()));

        // With the apptoken of the AddMpin reply replaced, setting the MPIN ends on login alone
        // and clears auto-login.
        edits.put("AddMpin_V1.aspx", r -> { r.addProperty("apptoken", "1001_elsewhere"); return r; });
        Activity mpin = signIn(new Intent(), "1001", "Asha@123");
        type(mpin, R.id.editMpin, "4321");
        type(mpin, R.id.editConMpin, "4321");
        click(mpin, R.id.btnSubmit);
        settle();
        assertEquals(List.of(LoginActivity.class.getName()), opened(mpin));
        assertFalse(Injection.repo().prefDataSource().getAutoLogin());

        // Cleared so the MPIN is set normally this time and only the card fetch reply is edited.
        edits.clear();
        edits.put("Fetchcard_V1.aspx", r -> { r.addProperty("apptoken", "1001_elsewhere"); return r; });
        Activity unlock = unlockScreen(new Intent(), "1001", "Asha@123");
        type(unlock, R.id.editMpin, "1234");
        click(unlock, R.id.btnSubmit);
        settle();
        assertTrue(opened(unlock).contains(LoginActivity.class.getName()));
        // No cards are stored when the card fetch's session is rejected.
        assertEquals(0, Injection.repo().localDB().getAllCards().size());
    }

    // ---------------------------------------------------------------- what goes wrong

    @Test
    public void failuresOfSignOnAndRegistrationAreShown() throws Exception {
        // a sign-on the exchange service refuses
        start(new Intent().putExtra("data", "{\"token\":\"expired-token\"}"));
        // settle lets the refused exchange request finish before its toast is read.
        settle();
        assertEquals("Unable to accept your request please try again later", ShadowToast.getTextOfLatestToast());

        // a number the server refuses
        proxy();
        // inner sets Status false and the server's message inside the nested Response of the
        // Signup reply.
        edits.put("Signup.aspx", r -> inner(inner(r, "Status", new JsonPrimitive(false)), "Message", new JsonPrimitive("Mobile Number not registered")));
        Activity register = next(click(next(start(new Intent()), LoginActivity.class), R.id.txtForgot), RegisterActivity.class);
        type(register, R.id.editNumber, "9123456789");
        // The server's own message is shown as the toast.
        assertToastOnce("Mobile Number not registered", register, R.id.btnSubmit);
    }

    @Test
    public void aDeniedPermissionIsAskedAgainOnlyWhileItCanBeGranted() {
        Activity login = next(start(new Intent()), LoginActivity.class);
        // The login screen asks for permissions on opening; that request is answered here.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        // Every requested permission is answered with PERMISSION_DENIED.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("Permission Denied, You cannot access the app", ShadowToast.getTextOfLatestToast());
        // assertSame shows no new request was made while no rationale is to be shown.
        assertSame(asked, shadowOf(login).getLastRequestedPermission());

        // Once the system says a rationale should be shown for the camera, the same denial leads
        // to a new request.
        shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertNotSame(asked, shadowOf(login).getLastRequestedPermission());
    }

    @Test
    public void incompleteRepliesDoNotCloseTheScreens() throws Exception {
        proxy();
        Activity dash = dashboard(new Intent());
        // The data field is replaced by the string "[]", leaving nothing to show.
        edits.put("Fetchuserinfo_V1.aspx", r -> inner(r, "data", new JsonPrimitive("[]")));
        Activity profile = next(click(dash, R.id.imgUserProfile), UserProfileActivity.class);
        // The progress bar is hidden even though the reply had no profile data.
        assertEquals(View.GONE, profile.findViewById(R.id.progressBarPRO).getVisibility());

        // Without Timestamp in the fetch reply the co-admin screen stays open.
        edits.put("FetchCoAdmin_V1.aspx", r -> { r.remove("Timestamp"); return r; });
        Activity co = next(click(dash, R.id.txtNavManageCo), CoAdminActivity.class);
        assertFalse(co.isFinishing());
        // Cleared so the fetch works again and only the delete reply lacks Timestamp.
        edits.clear();
        edits.put("DeleteCoAdmin_V1.aspx", r -> { r.remove("Timestamp"); return r; });
        co = next(click(dash, R.id.txtNavManageCo), CoAdminActivity.class);
        click(co, R.id.imgCoDel);
        settle();
        // A delete reply without Timestamp leaves the screen open, unlike the successful delete in
        // manageTheCoAdmin.
        assertFalse(co.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static HttpServer proxy;
    /** Edits of the replies of services (file name as key), made by the proxy. */
    private static final Map<String, UnaryOperator<JsonObject>> edits = new ConcurrentHashMap<>();

    /**
     * Moves the stand-in server to a port of its own (fresh) and puts on the app's port a proxy that passes
     * every call on to it, handing the replies of the services named in {@link #edits} to their edit.
     */
    private static void proxy() throws IOException {
        // The app keeps calling this port, so it is read before the server stops and then taken
        // over by the proxy.
        int port = URI.create(server.url()).getPort();
        server.stop();
        // A fresh server is started on a port of its own, which the proxy forwards to.
        server = StubServer.start(0);
        // Binds to loopback on the old port; a backlog of 0 lets the system choose its default.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        proxy.createContext("/", ex -> {
            // server.url() is joined to the request path and query minus their leading slash, so
            // the path keeps its form.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + ex.getRequestURI().toString().substring(1)).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            // Only these two request headers are passed on.
            for (String h : new String[]{"Content-Type", "authorization"}) {
                if (ex.getRequestHeaders().containsKey(h)) c.setRequestProperty(h, ex.getRequestHeaders().getFirst(h));
            }
            // A body is copied only when there is one; setDoOutput is needed before the output
            // stream can be written.
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(body);
            }
            int code = c.getResponseCode();
            // HttpURLConnection.getInputStream throws for codes of 400 and above, so those replies
            // are read from the error stream.
            byte[] reply = (code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
            // The key is the path without "/Services/": a request to /Services/Signup.aspx looks
            // up "Signup.aspx".
            UnaryOperator<JsonObject> edit = edits.get(ex.getRequestURI().getPath().replace("/Services/", ""));
            if (edit != null) {
                // The reply is parsed as one JSON object, edited and serialized back to bytes.
                reply = edit.apply(JsonParser.parseString(new String(reply, UTF_8)).getAsJsonObject()).toString().getBytes(UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", c.getContentType());
            // The length is taken from the possibly edited bytes, since an edit changes the
            // reply's size.
            ex.sendResponseHeaders(code, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        proxy.start();
    }

    @After
    public void stopProxy() {
        // Static state would carry into the next test, so edits and the proxy are reset after each
        // one.
        edits.clear();
        if (proxy != null) proxy.stop(0);
        proxy = null;
    }

    /** The reply with one field of its inner Response set. */
    private static JsonObject inner(JsonObject reply, String key, JsonElement value) {
        // Response holds JSON as a string, so it is parsed, changed and stored back as a string:
        // with Status set to false, {"Response":"{\"Status\":true}"} becomes
        // {"Response":"{\"Status\":false}"}.
        JsonObject response = JsonParser.parseString(reply.get("Response").getAsString()).getAsJsonObject();
        response.add(key, value);
        reply.addProperty("Response", response.toString());
        return reply;
    }

    private static Activity start(Intent intent) {
        // setup runs the activity through create, start and resume, so the splash begins its
        // routing here.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Splash -> Login -> user id and password -> the MPIN screen. */
    private static Activity signIn(Intent splash, String id, String password) {
        Activity login = next(start(splash), LoginActivity.class);
        type(login, R.id.editId, id);
        type(login, R.id.editPass, password);
        // Ends on the MPIN screen; next fails the test if login leads elsewhere.
        return next(click(login, R.id.btnLogin), MpinActivity.class);
    }

    /** Signed in, MPIN 1234 set: the unlock screen. */
    private static Activity unlockScreen(Intent splash, String id, String password) {
        Activity mpin = signIn(splash, id, password);
        type(mpin, R.id.editMpin, "1234");
        type(mpin, R.id.editConMpin, "1234");
        // Sets MPIN 1234, which the callers then type to unlock.
        return next(click(mpin, R.id.btnSubmit), ValidateMpinActivity.class);
    }

    /** Asha unlocked: the dashboard. */
    private static Activity dashboard(Intent splash) {
        Activity unlock = unlockScreen(splash, "1001", "Asha@123");
        type(unlock, R.id.editMpin, "1234");
        // Unlocks with the MPIN set by unlockScreen.
        return next(click(unlock, R.id.btnSubmit), VcardActivity.class);
    }

    private static Activity otpScreen(String number) {
        Activity register = next(click(next(start(new Intent()), LoginActivity.class), R.id.txtRegister), RegisterActivity.class);
        type(register, R.id.editNumber, number);
        return next(click(register, R.id.btnSubmit), OtpActivity.class);
    }

    private static String shareLink(String id) throws Exception {
        // The encrypted id is URL-encoded so any reserved characters in it survive as the Id query
        // value.
        return "https://share.example:4443/ShareCard.html?Id=" + URLEncoder.encode(Encryption.encryptString(id), "UTF-8");
    }

    /** Lets the app run, then opens the screen it started last, which must be of the given class. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The app runs first so the starts it makes are all in the queue before it is drained.
        settle();
        Intent last = null;
        // Drains the whole queue and keeps the last intent with a component; intents without one,
        // such as implicit ones, are skipped.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null) last = i;
        }
        assertNotNull(expected.getSimpleName() + " not started from " + from.getClass().getSimpleName(), last);
        assertEquals(expected.getName(), last.getComponent().getClassName());
        // The new screen is built with the started intent, so its extras reach it.
        T screen = Robolectric.buildActivity(expected, last).setup().get();
        // Settling again lets the new screen's startup work finish before the test uses it.
        settle();
        return screen;
    }

    /** The screens started since the last look. */
    private static List<String> opened(Activity from) {
        List<String> opened = new ArrayList<>();
        // Draining means a later call sees only starts made after this one.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null) opened.add(i.getComponent().getClassName());
        }
        return opened;
    }

    private static Intent lastStarted() {
        Intent last = null;
        // The application's queue is read, and every intent counts, with or without a component.
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            last = i;
        }
        return last;
    }

    /** A tap on the button shows exactly one toast, the message, and opens no screen. */
    private static void assertToastOnce(String message, Activity a, int button) {
        // The count taken before the tap lets the check below require exactly one new toast.
        int shown = ShadowToast.shownToastCount();
        click(a, button);
        settle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        // Any started intent must lack a component, so no screen was opened.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            assertNull(i.getComponent());
        }
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the activity so the tap can be chained into next.
     */
    private static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        return a;
    }

    /**
     * For views inside a row or an included card rather than an activity.
     */
    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
