/*
 * Tests MainActivity's bottom tab bar and its floating ball overlay. The tab bar's spring fields
 * (leftEdge, rightEdge, press, each with value and running) and the activity's status TextViews
 * are read by reflection through get, so renaming any of them breaks these tests. Time moves in 16
 * ms frames through step, which the springs need in order to settle. Overlay windows are found
 * through Robolectric's window manager shadow by their TYPE_APPLICATION_OVERLAY type.
 */
package com.Evvirio;

import static android.view.MotionEvent.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;
import com.Evvirio.ui.BottomNavigationView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class NavAndBallTest {
    MainActivity act;
    ViewGroup root;
    BottomNavigationView nav;

    @Before
    public void start() throws Exception {
        standin.StandIns.startAll();
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity's private navBar field; its parent holds the pages as its first three
        // children.
        nav = (BottomNavigationView) get(act, "navBar");
        root = (ViewGroup) nav.getParent();
        step(16);
    }

    /**
     * Only fields declared on the object's own class are found; an inherited field throws
     * NoSuchFieldException.
     */
    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Rounds ms up to whole 16 ms frames, e.g. step(1500) runs 94 frames (1504 ms) and step(16)
     * runs one.
     */
    static void step(int ms) {
        for (int t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(16, MILLISECONDS);
    }

    /**
     * Touches at x, at the vertical middle of tab 0's label in nav coordinates, so every touch
     * lands on the bar's label row.
     */
    void touch(int action, float x) {
        View label = ((ViewGroup) nav.getChildAt(0)).getChildAt(1);
        float y = nav.getChildAt(0).getTop() + (label.getTop() + label.getBottom()) / 2f;
        nav.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
    }

    float mid(int tab) {
        View item = nav.getChildAt(tab);
        return (item.getLeft() + item.getRight()) / 2f;
    }

    void assertPage(int page) {
        // Exactly the page with that index is visible, and the other two of the first three root
        // children are not.
        for (int i = 0; i < 3; i++) assertEquals(i == page, root.getChildAt(i).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tappingATabShowsItsPageAndMovesThePill() throws Exception {
        assertPage(0);
        // The order includes a jump from 2 to 1 and a return to 2, so the pill moves in both
        // directions and over more than one tab.
        for (int tab : new int[] {2, 1, 0, 2}) {
            touch(ACTION_DOWN, mid(tab));
            touch(ACTION_UP, mid(tab));
            step(1500);
            assertPage(tab);
            // After 1.5 s the left-edge spring sits exactly on the tab's left edge.
            assertEquals(nav.getChildAt(tab).getLeft(), (float) get(get(nav, "leftEdge"), "value"), 0f);
            TextView label = (TextView) ((ViewGroup) nav.getChildAt(tab)).getChildAt(1);
            assertEquals(0xff1f1d22, label.getCurrentTextColor());
        }
    }

    @Test
    public void draggingThePillSelectsTheTabNearestTheRelease() {
        // The boundary between tabs 0 and 1.
        float edge = nav.getChildAt(1).getLeft();
        touch(ACTION_DOWN, mid(0));
        // The drag crosses the boundary and is released 2 px inside tab 1, which is then the tab
        // nearest the release point.
        touch(ACTION_MOVE, edge - 2);
        touch(ACTION_MOVE, edge + 2);
        touch(ACTION_UP, edge + 2);
        step(500);
        assertPage(1);
    }

    @Test
    public void theSpringsComeToRestOnTheTab() throws Exception {
        nav.getChildAt(2).performClick();
        step(1500);
        View tab = nav.getChildAt(2);
        // Expected resting values: the tab's two edges, and 0.001 for the press spring.
        float[] rest = {tab.getLeft(), tab.getRight(), 0.001f};
        String[] springs = {"leftEdge", "rightEdge", "press"};
        for (int i = 0; i < 3; i++) {
            Object spring = get(nav, springs[i]);
            // Each spring must have stopped and must sit exactly on its target, with zero
            // tolerance.
            assertFalse((boolean) get(spring, "running"));
            assertEquals(rest[i], (float) get(spring, "value"), 0f);
        }
    }

    @Test
    public void theKeyboardLiftsTheBar() {
        // A 300 px keyboard must lift the bar by 300 px, and removing it (0) must bring it back;
        // 400 ms lets the movement finish.
        for (int kb : new int[] {300, 0}) {
            root.dispatchApplyWindowInsets(new WindowInsets.Builder()
                    .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, kb)).build());
            step(400);
            assertEquals(-kb, nav.getTranslationY(), 0.01f);
        }
    }

    List<View> overlays() {
        // Keeps only the views that the window manager holds with the application overlay type.
        ShadowWindowManagerImpl wm = Shadow.extract(act.getSystemService(WindowManager.class));
        List<View> found = new ArrayList<>();
        for (View v : wm.getViews()) {
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) found.add(v);
        }
        return found;
    }

    String status(MainActivity a, String field) throws Exception {
        return ((TextView) get(a, field)).getText().toString();
    }

    @Test
    public void withPermissionTheBallShowsAndIsCounted() throws Exception {
        // The overlay permission is granted up front, so startBall adds the window directly.
        ShadowSettings.setCanDrawOverlays(true);
        act.startBall();
        assertEquals(1, overlays().size());
        // Both counters read 1: one ball shown, and one opening from the launch in start.
        assertEquals("Ball shown: 1   App opened: 1", status(act, "ballValue"));
        // Tapping the ball starts MainActivity, recorded on the application.
        overlays().get(0).performClick();
        Intent front = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
    }

    @Test
    public void withoutPermissionTheSettingsScreenIsAskedThenTheBallShows() {
        // Without the permission, startBall shows a toast, adds no window, and asks for the
        // overlay settings screen for a result.
        act.startBall();
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(overlays().isEmpty());
        ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Delivering that result once the permission is granted makes the activity show the ball.
        shadowOf(act).receiveResult(asked.intent, 0, null);
        assertEquals(1, overlays().size());
    }

    @Test
    public void theStatusLoopFollowsTheGame() throws Exception {
        // GAME_PACKAGE is static and writable; the fake process is given the same name.
        MainActivity.GAME_PACKAGE = "test.game";
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
        game.processName = "test.game";
        for (boolean runs : new boolean[] {true, false}) {
            shadowOf(act.getSystemService(ActivityManager.class)).setProcesses(runs ? List.of(game) : List.of());
            // 2100 ms of looper time is allowed for the loop to update the text after each change
            // of the process list.
            step(2100);
            assertEquals(runs ? "Game: running" : "Game: not running", status(act, "gameValue"));
        }
    }

    @Test
    public void theCountersOutliveARestart() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        act.startBall();
        // A fresh activity after finish shows that the counts persist: the ball count stays at 1
        // and the open count rises to 2.
        act.finish();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Ball shown: 1   App opened: 2", status(again, "ballValue"));
    }
}
