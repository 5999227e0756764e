package com.Evvirio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    static final Path DATA = Paths.get("stubs/data/licence.properties");

    @Before
    public void servers() throws Exception {
        StandIns.startAll();
        AuthClient.API_URL = StandIns.licence.url();
    }

    @After
    public void reset() {
        StandIns.licence.setData(DATA);
        AuthClient.stopHeartbeat();
    }

    /** Serves the tracked data with these lines added over it. */
    static void data(String lines) throws Exception {
        Path p = Files.createTempFile("licence", ".properties");
        Files.writeString(p, Files.readString(DATA) + "\n" + lines);
        StandIns.licence.setData(p);
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T> T field(MainActivity a, String name) {
        return ReflectionHelpers.getField(a, name);
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 8000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<AlertDialog> shown(String text) {
        List<AlertDialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            if (d.isShowing() && m != null && m.getText().toString().contains(text)) out.add((AlertDialog) d);
        }
        return out;
    }

    static AlertDialog dialog(String text) throws Exception {
        waitFor(() -> !shown(text).isEmpty());
        return shown(text).get(0);
    }

    static void cacheKey(Context c, String key) {
        ReflectionHelpers.callStaticMethod(AuthClient.class, "save", ClassParameter.from(Context.class, c),
                ClassParameter.from(String.class, key), ClassParameter.from(long.class, AuthClient.VIP_FOREVER),
                ClassParameter.from(String.class, AuthClient.markCode(c)));
    }

    @Test
    public void typedKeyEndsInTheServersRefusal() throws Exception {
        MainActivity a = start();
        TextView btn = field(a, "btnLogin");
        ((EditText) field(a, "etCard")).setText(" KEY-1234 ");
        btn.performClick(); // the answer waits for the main looper
        assertTrue(((Dialog) field(a, "loginLoadingDlg")).isShowing());
        assertFalse(btn.isEnabled());
        dialog("Card key does not exist (203)");
        assertNull(field(a, "loginLoadingDlg"));
        assertTrue(btn.isEnabled());
        assertEquals("Log in", btn.getText().toString());
    }

    @Test
    public void emptyKeyIsRefusedAtOnce() {
        MainActivity a = start();
        ((EditText) field(a, "etCard")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown("Enter a card key").size());
        assertNull(field(a, "loginLoadingDlg"));
    }

    @Test
    public void pasteAndEye() {
        MainActivity a = start();
        EditText et = field(a, "etCard");
        View paste = field(a, "pasteIv"), eye = field(a, "btnEye");
        paste.performClick();
        assertEquals("The clipboard is empty", ShadowToast.getTextOfLatestToast());
        a.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("k", " KEY-42\n"));
        paste.performClick();
        assertEquals("KEY-42", et.getText().toString());
        assertTrue(et.getTransformationMethod() instanceof PasswordTransformationMethod);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        assertFalse(et.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("Hide key", eye.getContentDescription());
        eye.performClick();
        assertTrue(et.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void unreachableServer() throws Exception {
        AuthClient.API_URL = "http://127.0.0.1:1/api";
        MainActivity a = start();
        ((EditText) field(a, "etCard")).setText("KEY-1");
        ((TextView) field(a, "btnLogin")).performClick();
        dialog("Cannot reach the licence server");
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // the loading dialog and the error only
    }

    @Test
    public void cachedKeyIsCheckedAgainOnStart() throws Exception {
        cacheKey(RuntimeEnvironment.getApplication(), "OLD-KEY");
        MainActivity a = start();
        dialog("Card key does not exist");
        assertFalse(AuthClient.hasCachedKami(a));
        assertEquals(View.VISIBLE, ((View) field(a, "loginCard")).getVisibility());
    }

    @Test
    public void heartbeatRefusalReachesTheListenerOnce() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        cacheKey(c, "KEY-7");
        List<String> reasons = new ArrayList<>();
        AuthClient.startHeartbeat(c, reasons::add);
        waitFor(() -> reasons.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AuthClient.HEARTBEAT_MS * 2));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Card key is not logged in (204)"), reasons);
    }

    @Test
    public void newerVersionOpensUpdateAndNotice() throws Exception {
        data("version=1.2\nupdate_text=New maps\nupdate_url=https://example.com/a.apk\nnotice_body=Hello all");
        MainActivity a = start();
        AlertDialog d = dialog("New maps");
        dialog("Hello all");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://example.com/a.apk", i.getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void forcedUpdateStaysOpen() throws Exception {
        data("version=2.0\nupdate_text=Must update\nforce_update=true");
        MainActivity a = start();
        AlertDialog d = dialog("Must update");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(shadowOf(a).getNextStartedActivity());
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
    }

    @Test
    public void sameVersionOpensNoUpdate() throws Exception {
        data("version=1.0.0\nupdate_text=Same\nnotice_body=Only this");
        start();
        dialog("Only this");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown("Same").isEmpty());
    }

    @Test
    public void clientRules() {
        assertEquals("0aff", AuthClient.toHex(new byte[] {10, -1}));
        assertArrayEquals(new byte[] {10, -1}, AuthClient.fromHex("0AfF"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AuthClient.md5("abc"));
        assertEquals("bbf316e8d940af0ad3", AuthClient.toHex(AuthClient.rc4("Plaintext".getBytes(), "Key")));
        String json = "{\"s\":" + AuthClient.quote("a\"b\\c\n\u0001") + ", \"n\" : -42,\"v\":\"17\",\"t\":\"x\\u0041\"}";
        assertEquals("a\"b\\c\n\u0001", AuthClient.jsonStr(json, "s"));
        assertEquals("xA", AuthClient.jsonStr(json, "t"));
        assertEquals(-42, AuthClient.jsonInt(json, "n"));
        assertEquals(17L, AuthClient.jsonLong(json, "v"));
        assertEquals("", AuthClient.jsonStr(json, "none"));
        assertEquals(0, AuthClient.jsonInt("{\"s\":\"n\"}", "n"));
    }
}
