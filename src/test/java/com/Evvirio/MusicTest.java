/*
 * Drives the music search and player on MainActivity's settings page through its views, with
 * StandIns started first. setUp opens the second tab and finds the search field by its hint. It
 * then reaches the status text, the result ScrollView and the row list by their child positions in
 * the field's panel, so these tests depend on that layout. Results arrive asynchronously, so await
 * drains the main looper until a condition holds or 5 s pass. The tests cover paging on scroll,
 * row images, playback with pause and seek, and the messages for a blank keyword, no hits, a
 * network failure and a song without a stream.
 */
package com.Evvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.Evvirio.moban.PlayPauseView;
import com.Evvirio.ui.BottomNavigationView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private View decor;
    private EditText input;
    private TextView status;
    private ScrollView scroll;
    private ViewGroup list;

    @Before
    public void setUp() throws Exception {
        StandIns.startAll();
        decor = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // the music panel is on the settings page, the tab bar's second tab
        ((ViewGroup) all(decor, BottomNavigationView.class, new ArrayList<>()).get(0)).getChildAt(1).performClick();
        // Gives the tab switch 100 ms of looper time so the settings page is in place before its
        // views are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Keeps the last EditText with this hint; if none matches, input stays null and the
        // getParent call below throws.
        for (EditText e : all(decor, EditText.class, new ArrayList<>())) {
            if ("Song, artist or album".equals(String.valueOf(e.getHint()))) input = e;
        }
        // The field sits in a row whose parent is the panel; in the panel, child 1 is the status
        // text and child 2 the scroll view.
        ViewGroup panel = (ViewGroup) input.getParent().getParent();
        status = (TextView) panel.getChildAt(1);
        scroll = (ScrollView) panel.getChildAt(2);
        // Rows are the children of the first child of the scroll view's content.
        list = (ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void searchListsSongsAndScrollLoadsNextPageWithCachedCovers() throws Exception {
        search("lantern");
        // The first page holds 40 rows; waiting on row 39's image makes sure its load has finished
        // as well.
        await(() -> list.getChildCount() == 40 && cover(39).getDrawable() != null);
        // The status shows the total number of hits (44), not the number of rows loaded so far.
        assertEquals("44 songs", status.getText().toString());
        // Each row has its image at index 0, then a text group whose first child is the title.
        assertEquals("Night Market", ((TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0)).getText());
        // A 200 px scroll is short of the end, so the row count stays at 40.
        scrollTo(200);
        assertEquals(40, list.getChildCount());
        // Scrolling past the end adds the remaining 4 rows, making 44; this is checked straight
        // after the scroll, without waiting.
        scrollTo(99999);
        assertEquals(44, list.getChildCount());
        // rows 41 to 44 share a cover already downloaded: set at once from the cache
        assertNotNull(cover(43).getDrawable());
    }

    @Test
    public void tappedResultPlaysInPlayerTabAndPausesAndSeeks() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer the app creates, so the test can inspect the one that plays.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
        search("highway hymn");
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        PlayPauseView button = all(decor, PlayPauseView.class, new ArrayList<>()).get(0);
        await(button::isPlaying);
        // a progress tick while the bar is dragged leaves it alone; the release seeks (back) to it
        SeekBar bar = all(decor, SeekBar.class, new ArrayList<>()).get(0);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // While the bar is being dragged, progress ticks must leave it alone; the unchanged 100
        // after 500 ms of looper time shows this.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(100, bar.getProgress());
        // Releasing the bar seeks the player to its position: 100 on the bar becomes a
        // getCurrentPosition of 100 ms.
        drag.onStopTrackingTouch(bar);
        idle();
        MediaPlayer mp = players.get(0);
        assertEquals(100, mp.getCurrentPosition());

        // The button's parent is the player panel: child 1 is the title, child 2 the artists and
        // album, and child 4 a row whose second child is a time label.
        ViewGroup player = (ViewGroup) button.getParent();
        assertEquals(View.VISIBLE, player.getVisibility());
        // While the player is shown, the search panel is gone.
        assertEquals(View.GONE, ((View) input.getParent().getParent()).getVisibility());
        assertEquals("Highway Hymn", ((TextView) player.getChildAt(1)).getText());
        assertEquals("Paper Lanterns / June Harbor · Open Roads", ((TextView) player.getChildAt(2)).getText().toString());
        assertEquals("00:01", ((TextView) ((ViewGroup) player.getChildAt(4)).getChildAt(1)).getText());
        // Each tap toggles playback: the first pauses and sets the Play description, the second
        // resumes.
        button.performClick();
        assertEquals("Play", button.getContentDescription());
        assertFalse(mp.isPlaying());
        button.performClick();
        assertTrue(mp.isPlaying());
    }

    @Test
    public void emptyKeywordNoHitsAndNetworkFailureAreTold() throws Exception {
        // A blank keyword gets its message after only draining the looper, without awaiting any
        // result.
        search("  ");
        idle();
        assertEquals("Type a keyword to search", status.getText().toString());
        search("no such tune");
        await(() -> status.getText().toString().equals("No songs found"));
        String url = MusicApi.BASE_URL;
        // Port 1 on the loopback address is expected to refuse the connection, which makes the
        // search fail; BASE_URL is static, so finally restores it for the other tests.
        MusicApi.BASE_URL = "http://127.0.0.1:1";
        try {
            search("lantern");
            await(() -> status.getText().toString().equals("Network error, try again"));
        } finally {
            MusicApi.BASE_URL = url;
        }
        // After the failed search the list is left empty.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void songWithoutStreamIsTold() throws Exception {
        search("lost tape");
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        await(() -> status.getText().toString().equals("No stream for this song"));
        // Without a stream, the search panel stays visible rather than switching to the player.
        assertEquals(View.VISIBLE, ((View) input.getParent().getParent()).getVisibility());
    }

    /**
     * The search button is the next sibling of the field in the same row.
     */
    private void search(String keyword) {
        input.setText(keyword);
        ((ViewGroup) input.getParent()).getChildAt(1).performClick();
    }

    private void scrollTo(int y) {
        scroll.scrollTo(0, y);
        // what a frame's draw does after a scroll (Robolectric draws on no surface)
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    /**
     * The row's image is its first child.
     */
    private ImageView cover(int row) {
        return (ImageView) ((ViewGroup) list.getChildAt(row)).getChildAt(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails with "timed out" once 5 s of wall time have passed; the sleep gives other threads time
     * to post their results.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first and parents before children, the root included, so get(0) returns the first
     * matching view in tree order.
     */
    private static <T> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }
}
