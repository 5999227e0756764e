/*
 * Makes a JUnit test into an interactive driver: main runs the one test through JUnitCore and
 * exits with 0 or 1. The test prints the client base URLs, launches MainActivity and reads
 * commands until end of input or quit. Commands find views by their shown label across all
 * windows, topmost first, and act on them. After each command the main looper is drained so posted
 * work runs, and any error is printed without ending the loop. screen and shot use the same window
 * list, built from WindowManagerGlobal's root views, to print the visible UI or draw it into a
 * PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.Evvirio.*;
import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import standin.StandIns;

/**
 * The start command (README.md): starts the stand-in servers, launches MainActivity under Robolectric and
 * runs the commands read from standard input, one a line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {
    private Activity activity;
    /**
     * Toast count already reported by screen, so each toast is printed at most once.
     */
    private int toasts;

    public static void main(String[] args) {
        // Failure stack traces go to standard error, and the exit code reports success or failure.
        Result r = new JUnitCore().run(StartApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandIns.startAll();
        System.out.println("licence server " + AuthClient.API_URL + "\nchat server    " + ChatClient.BASE_URL
                + "\nmusic server   " + MusicApi.BASE_URL);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        System.out.println("ready: tap TEXT, type TEXT, enter, back, clip TEXT, wait, screen, shot FILE.png, scroll TEXT, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Lines are trimmed and blank lines are skipped; the loop ends at end of input or at a
        // line reading quit.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            // Splits off the command word; the rest of the line, inner spaces included, is the
            // argument, or empty if there is none.
            String[] c = line.split("\\s+", 2);
            String arg = c.length > 1 ? c[1] : "";
            try {
                switch (c[0]) {
                    case "tap" -> {
                        // A text field is focused before the tap. The climb to the nearest
                        // clickable ancestor lets a tap on a label reach the clickable row around
                        // it. If nothing up the tree is clickable, the found view itself is
                        // clicked.
                        View v = find(arg), t = v;
                        if (v instanceof EditText) v.requestFocus();
                        while (!t.isClickable() && t.getParent() instanceof View p) t = p;
                        (t.isClickable() ? t : v).performClick();
                    }
                    case "type" -> {
                        // Replaces the whole text of the focused field, or of the first field
                        // shown, and puts the cursor at its end.
                        EditText f = field();
                        f.requestFocus();
                        f.setText(arg);
                        f.setSelection(f.length());
                    }
                    case "enter" -> {
                        EditText f = field();
                        // Uses the field's own IME action, e.g. IME_ACTION_SEARCH (3); unspecified
                        // (0) and none (1) both fall back to IME_ACTION_DONE.
                        int a = f.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                        f.onEditorAction(a > EditorInfo.IME_ACTION_NONE ? a : EditorInfo.IME_ACTION_DONE);
                    }
                    case "back" -> {
                        // Back goes to a showing dialog first, otherwise to the activity.
                        Dialog d = dialog();
                        if (d != null) d.onBackPressed();
                        else activity.onBackPressed();
                    }
                    // Puts plain text with an empty label on the clipboard for the app to paste.
                    case "clip" -> activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", arg));
                    case "wait" -> waitQuiet();
                    case "screen" -> screen();
                    case "shot" -> shot(arg);
                    case "scroll" -> {
                        View v = find(arg);
                        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                        // a drawn frame tells the scroll listeners; nothing draws here, so tell them
                        ReflectionHelpers.callInstanceMethod(v.getViewTreeObserver(), "dispatchOnScrollChanged");
                    }
                    default -> System.out.println("unknown command");
                }
            } catch (Exception | Error e) {
                // Errors are caught as well, so failed casts, assertions and missing views print a
                // line and the session goes on.
                System.out.println("error: " + e);
            }
            // Runs whatever the command posted to the main looper before the next line is read.
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass until the main looper and the app's and stand-ins' threads stay quiet (at most 5 s). */
    private static void waitQuiet() throws InterruptedException {
        // quiet is the last time anything was busy; the wait returns after 400 ms without
        // activity, e.g. at about 1.6 s if work stops at 1.2 s.
        long start = System.currentTimeMillis(), quiet = start;
        for (long now = start; now - start < 5000; now = System.currentTimeMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            // Busy means an app or StandIns thread is working, or the looper still has due work.
            if (busy() || !shadowOf(Looper.getMainLooper()).isIdle()) quiet = now;
            else if (now - quiet >= 400) return;
        }
        System.out.println("(still busy after 5 s)");
    }

    /**
     * Only other threads that are RUNNABLE or BLOCKED are checked, so threads parked in WAITING or
     * TIMED_WAITING never count. A thread counts as busy if any frame on its stack belongs to a
     * com.Evvirio or standin class.
     */
    private static boolean busy() {
        for (var e : Thread.getAllStackTraces().entrySet()) {
            Thread.State s = e.getKey().getState();
            if (e.getKey() == Thread.currentThread() || (s != Thread.State.RUNNABLE && s != Thread.State.BLOCKED)) continue;
            for (StackTraceElement f : e.getValue()) {
                if (f.getClassName().startsWith("com.Evvirio.") || f.getClassName().startsWith("standin.")) return true;
            }
        }
        return false;
    }

    /** The shown views of every window, bottom window first (the activity, then dialogs and overlays). */
    private static List<List<View>> windows() {
        List<List<View>> out = new ArrayList<>();
        // Each root view is one window; windows with no shown view are dropped.
        for (View r : WindowManagerGlobal.getInstance().getWindowViews()) {
            List<View> vs = new ArrayList<>();
            walk(r, vs);
            if (!vs.isEmpty()) out.add(vs);
        }
        return out;
    }

    private static void walk(View v, List<View> out) {
        // A hidden view is skipped together with its whole subtree.
        if (!v.isShown()) return;
        out.add(v);
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), out);
    }

    private static Dialog dialog() {
        // Only the most recently created dialog is considered, and only while it is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static String label(View v) {
        // The label is a TextView's text, or its hint when the text is empty, otherwise the
        // content description; it is trimmed, and null when all of these are empty.
        CharSequence s = v instanceof TextView t ? (t.length() > 0 ? t.getText() : t.getHint()) : null;
        if (s == null || s.length() == 0) s = v.getContentDescription();
        return s == null || s.length() == 0 ? null : s.toString().trim();
    }

    /** The view that shows the text (exactly, else containing it), the topmost window first. */
    private static View find(String text) {
        String t = text.toLowerCase();
        // An exact match in any window beats a case-insensitive partial match, e.g. "send" finds a
        // "Send" button only in the loose pass.
        return first(v -> text.equals(label(v)), v -> label(v) != null && label(v).toLowerCase().contains(t), "nothing shows " + text);
    }

    /** The focused text field, else the first one shown, the topmost window first. */
    private static EditText field() {
        return (EditText) first(v -> v instanceof EditText && v.isFocused(), v -> v instanceof EditText, "no text field shown");
    }

    private static View first(Predicate<View> exact, Predicate<View> loose, String none) {
        List<List<View>> ws = windows();
        for (Predicate<View> p : List.of(exact, loose)) {
            // Windows are scanned from the last, topmost one down; within a window the order is
            // the tree order, parents before children.
            for (int i = ws.size() - 1; i >= 0; i--) for (View v : ws.get(i)) if (p.test(v)) return v;
        }
        throw new IllegalStateException(none);
    }

    private void screen() {
        Dialog d = dialog();
        System.out.println(activity.isFinishing() ? "-- activity (finished)" : "-- activity");
        for (List<View> w : windows()) {
            View root = w.get(0);
            // Each window other than the activity's gets a header, with the latest showing dialog
            // told apart from other windows.
            if (root != activity.getWindow().getDecorView()) {
                System.out.println(d != null && root == d.getWindow().getDecorView() ? "-- dialog" : "-- window");
            }
            for (View v : w) {
                String l = label(v);
                boolean tap = v.isClickable();
                // A label is printed in brackets when the view or any ancestor is clickable, which
                // matches what tap would reach.
                for (ViewParent p = v.getParent(); !tap && p instanceof View pv; p = p.getParent()) tap = pv.isClickable();
                // Fields print their text and hint, "hidden" for password fields, and "*" when
                // focused.
                if (v instanceof EditText e) System.out.println("field: \"" + e.getText() + "\" (" + e.getHint() + ")"
                        + (e.getTransformationMethod() instanceof PasswordTransformationMethod ? " hidden" : "") + (e.isFocused() ? " *" : ""));
                else if (l != null) System.out.println(tap ? "[" + l + "]" : l);
            }
        }
        if (ShadowToast.shownToastCount() > toasts) System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        // Lists every notification still posted, with its title and text.
        for (Notification n : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("-- notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // Draining the started-activity queue means each intent is printed only once.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getExtras() != null) i.getExtras().size(); // unparcels them for printing
            System.out.println("-- intent: " + i.getAction() + " " + i.getData() + " " + i.getComponent() + " " + i.getExtras());
        }
    }

    /** Draws the activity's window, then each other shown window (dialogs, overlays) on top, into a PNG. */
    private void shot(String file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The PNG has the size of the activity window, and other windows are clipped to it.
        int w = decor.getWidth(), h = decor.getHeight();
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        decor.draw(c);
        for (List<View> win : windows()) {
            View r = win.get(0);
            if (r == decor || !(r.getLayoutParams() instanceof WindowManager.LayoutParams lp)) continue;
            // Dims everything drawn so far by the window's dimAmount, e.g. 0.6 gives alpha 153.
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            Rect at = new Rect();
            // The window's top-left corner comes from its gravity (center if unset) and its x and
            // y offsets within the activity's bounds.
            Gravity.apply(lp.gravity != 0 ? lp.gravity : Gravity.CENTER, r.getWidth(), r.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, at);
            c.save();
            c.translate(at.left, at.top);
            r.draw(c);
            c.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + w + "x" + h + ")");
    }
}
