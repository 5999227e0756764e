/*
 * Robolectric tests of the first screen and of MainActivity.BounceScrollView's overscroll. The
 * first reads the activity's private views by name through LicenceTest.field and checks which page
 * shows and where the tab bar sits; the second feeds raw touch events to a bare bounce view and
 * watches its child's translation.
 */
package com.Evvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void opensOnHomePageUnderTheTabBar() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A reference compare: the static instance must be this very activity.
        assertTrue(a == MainActivity.getInstance());
        View home = LicenceTest.field(a, "pageHome"), nav = LicenceTest.field(a, "navBar");
        assertEquals("Home", ((TextView) LicenceTest.field(a, "topBarHome")).getText().toString());
        assertTrue(home.isShown() && nav.isShown());
        assertFalse(((View) LicenceTest.field(a, "pageSettings")).isShown() || ((View) LicenceTest.field(a, "pageMine")).isShown());
        ViewGroup root = (ViewGroup) home.getParent();
        // The tab bar must be the root's last child, so it is drawn over the pages.
        assertEquals(root.getChildCount() - 1, root.indexOfChild(nav));
        // The bar's top lies in the lower half and its bottom above the root's edge.
        assertTrue(nav.getTop() > root.getHeight() / 2 && nav.getBottom() < root.getHeight());
    }

    @Test
    public void pullPastTheTopSpringsBack() {
        MainActivity.BounceScrollView scroll = new MainActivity.BounceScrollView(RuntimeEnvironment.getApplication());
        TextView child = new TextView(scroll.getContext());
        scroll.addView(child);
        scroll.layout(0, 0, 400, 800);
        touch(scroll, MotionEvent.ACTION_DOWN, 100);
        touch(scroll, MotionEvent.ACTION_MOVE, 400);
        // A drag of 1900 px past the start still moves the child less than 230 dp, so the pull is
        // damped and capped.
        touch(scroll, MotionEvent.ACTION_MOVE, 2000);
        float pulled = child.getTranslationY();
        float cap = UiScale.dp(scroll.getContext(), 230f);
        assertTrue(pulled > 0f && pulled < cap);
        // Moving back toward the start must lessen the pull.
        touch(scroll, MotionEvent.ACTION_MOVE, 1000);
        assertTrue(child.getTranslationY() < pulled);
        touch(scroll, MotionEvent.ACTION_UP, 1000);
        // 600 ms of main-looper time lets the spring-back finish at exactly zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0f, child.getTranslationY(), 0f);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x stays at 100 and the meta state at 0; only the action and y change between calls.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
