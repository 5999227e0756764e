/*
 * Robolectric tests of what follows an accepted licence: binding the chat account, filling the
 * Mine card, logging out for each watcher reason, renaming and picking an avatar. They run against
 * the StandIns servers, start MainActivity through LicenceTest.start and reach its private views
 * by name. Login is driven by calling MainActivity$16.onOk directly, as if the licence server had
 * answered, and the licence server stays out of reach unless a test points AuthClient at it again.
 * waitFor awaits background network calls while it moves the main looper's clock on.
 */
package com.Evvirio;

import static com.Evvirio.LicenceTest.field;
import static com.Evvirio.LicenceTest.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import java.io.ByteArrayInputStream;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandIns;

/** Begins behind the licence check: the app is handed what the licence server sends for an accepted key. */
@RunWith(RobolectricTestRunner.class)
public class BehindLicenceTest {
    MainActivity a;

    @Before
    public void loggedIn() throws Exception {
        StandIns.startAll();
        // ChatClient's state is static, so an account and messages left by an earlier test are
        // cleared here.
        ChatClient.unbind();
        // Key checks are on unless a test turns free mode on itself.
        AuthExpiryWatcher.setFree(false);
        a = LicenceTest.start();
        AuthClient.API_URL = "http://127.0.0.1:1"; // the licence server is out of reach: heartbeats are skipped
    }

    @After
    public void stop() {
        AuthClient.stopHeartbeat();
        AuthExpiryWatcher.stop();
        // Restores the chat address, which bindFailureKeepsTheLogin points at an unreachable port.
        ChatClient.BASE_URL = StandIns.chat.url();
    }

    void accept(String key) throws Exception {
        new MainActivity$16(a, field(a, "btnLogin")).onOk(key, AuthClient.VIP_FOREVER);
        // Waits for both the bind and the hidden login card, since they finish on different
        // threads.
        waitFor(() -> ChatClient.isBound() && ((View) field(a, "loginCard")).getVisibility() == View.GONE);
    }

    String mine() {
        return ((TextView) field(a, "nameTv")).getText() + " " + ((TextView) field(a, "avSubTv")).getText();
    }

    @Test
    public void acceptedKeyFillsTheMineCard() throws Exception {
        accept("KEY-A");
        // The expected text is the name, " No. ", the unique number, then "Never expires" for
        // VIP_FOREVER.
        assertEquals(ChatClient.myName() + " No. " + ChatClient.uniqueNo() + "\nNever expires", mine());
        assertTrue(AuthClient.hasValidKami(a));
    }

    @Test
    public void bindFailureKeepsTheLogin() throws Exception {
        // Port 1 refuses connections, so the bind ends in ChatClient's "Network error".
        ChatClient.BASE_URL = "http://127.0.0.1:1";
        new MainActivity$16(a, field(a, "btnLogin")).onOk("KEY-B", AuthClient.VIP_FOREVER);
        dialog("Network error");
        assertEquals(View.VISIBLE, ((View) field(a, "loginCard")).getVisibility());
        assertFalse(AuthClient.hasCachedKami(a));
    }

    @Test
    public void eachWatcherReasonLogsOutOnce() throws Exception {
        accept("KEY-C");
        StandIns.chat.ban("KEY-C");
        loggedOut("The card key is no longer accepted.");
        accept("KEY-D");
        AuthClient.save(a, "KEY-D", 1L, AuthClient.markCode(a));
        loggedOut("The card key has expired.");
        accept("KEY-E");
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        loggedOut("The network is gone.");
        // Exactly three dialogs in all, so each reason logged out once and was not reported twice.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    void loggedOut(String message) throws Exception {
        // Confirming the dialog completes the logout that the checks below inspect.
        dialog(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(View.VISIBLE, ((View) field(a, "loginCard")).getVisibility());
        assertFalse(AuthClient.hasCachedKami(a) || ChatClient.isBound());
        assertEquals("Not logged in", ((TextView) field(a, "nameTv")).getText().toString());
    }

    @Test
    public void heartbeatRefusalLogsOut() throws Exception {
        AuthClient.API_URL = StandIns.licence.url();
        new MainActivity$16(a, field(a, "btnLogin")).onOk("KEY-F", AuthClient.VIP_FOREVER);
        dialog("(204)");
        assertFalse(AuthClient.hasCachedKami(a));
    }

    @Test
    public void freeModeSkipsTheKeyChecks() throws Exception {
        AuthExpiryWatcher.setFree(true);
        accept("KEY-G");
        AuthClient.save(a, "KEY-G", 1L, AuthClient.markCode(a));
        // Five seconds of looper time let the watcher tick with the expired key; in free mode no
        // dialog may follow.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void renameShowsOnTheMineCard() throws Exception {
        accept("KEY-H");
        // A second key is bound and renamed "Taken", so that name is occupied before the renames
        // below.
        StandIns.chat.post("/name", new JSONObject().put("id", StandIns.chat.post("/bind",
                new JSONObject().put("key", "KEY-OTHER")).getLong("id")).put("name", "Taken"));
        // Empty and 17-character names are refused by toasts without a request; "taken" must still
        // be refused against "Taken", so that check expects case to be ignored.
        rename("");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        rename("x".repeat(17));
        assertEquals("At most 16 characters", ShadowToast.getTextOfLatestToast());
        rename("taken");
        waitFor(() -> "Name taken".equals(ShadowToast.getTextOfLatestToast()));
        rename("Alice");
        waitFor(() -> mine().startsWith("Alice No. "));
    }

    void rename(String name) {
        ((TextView) find(a.getWindow().getDecorView(), "Rename")).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(d.getWindow().getDecorView(), null)).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets the clock run (the watcher ticks) until done. */
    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Each round runs 100 ms of looper time and sleeps 10 ms of real time for background
        // threads; it fails after 10 s of real time.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    static AlertDialog dialog(String text) throws Exception {
        waitFor(() -> !shown(text).isEmpty());
        return shown(text).get(0);
    }

    /** The view showing text, or the first EditText for null. */
    static View find(View v, String text) {
        // For null, any EditText matches; otherwise a TextView whose whole text equals text.
        if (text == null ? v instanceof EditText : v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    @Test
    public void pickedImageBecomesTheAvatar() throws Exception {
        accept("KEY-I");
        ImageView avatar = field(a, "avatarIv");
        avatar.performClick();
        // The first click asks for photo permission, and a denial must end in this toast.
        assertEquals("Photos permission refused", pick(null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Uri bad = Uri.parse("content://media/none");
        // Nothing is registered for this uri, so opening it fails.
        assertEquals("Can't read that image", pick(bad));
        Uri good = Uri.parse("content://media/1");
        shadowOf(a.getContentResolver()).registerInputStream(good, new ByteArrayInputStream(png()));
        pick(good);
        // The image is decoded and stored off the click, so the test waits for the drawable.
        waitFor(() -> avatar.getDrawable() != null);
    }

    /** Answers the permission request (null) or the picker with the image, and gives the toast. */
    String pick(Uri image) {
        if (image == null) {
            shadowOf(a).getLastRequestedPermission();
            // Request code 1003 with -1, PERMISSION_DENIED, refuses the permission the click asked
            // for.
            a.onRequestPermissionsResult(1003, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{-1});
        } else {
            ((View) field(a, "avatarIv")).performClick();
            // The picker intent the click started is taken and answered below with the image.
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static byte[] png() throws Exception {
        // A 4×4 bitmap compressed to PNG gives real image bytes that decode.
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
