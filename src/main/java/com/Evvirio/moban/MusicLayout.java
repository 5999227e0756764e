/*
 * Builds a two-tab music view, search results and now playing, and keeps all of its state in
 * static fields that the MusicLayout$N callbacks reach through package-level helpers. create
 * resets state, builds both panels, wires the tab, scroll and player listeners, and schedules the
 * indicator's first placement. A search goes through doSearch, MusicApi.search and MusicLayout$9
 * to renderResults, which shows results 40 rows at a time as the list scrolls. Tapping a row goes
 * through playTrack, MusicApi.resolveStream and startPlay, which fills the player panel and
 * switches to it. Covers load on a three-thread pool into a shared, synchronized cache.
 */
package com.Evvirio.moban;

import Epic.ProtectApp.ContextWrappperk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Evvirio.MusicApi;
import com.Evvirio.MusicPlayer;
import com.Evvirio.UiScale;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MusicLayout {

    static {
        ContextWrappperk.l();
    }

    // ==========================================================
    // 静态状态
    // ==========================================================

    /** 主线程 Handler */
    private static final Handler UI = new Handler(Looper.getMainLooper());

    /** 封面缓存 */
    private static final HashMap<String, Bitmap> COVER_CACHE = new HashMap<>();

    /** 封面下载线程池 */
    private static final ExecutorService COVER_POOL = Executors.newFixedThreadPool(3);

    /** 当前激活的子 tab */
    private static int musicCurrentSubTab = 0;

    /** 播放控制引用 */
    private static PlayPauseView playerPlayBtn;
    /**
     * Player views from the latest create call. Each create reassigns them, so later callbacks
     * update only the newest panel.
     */
    private static TextView playerTitle;
    private static TextView playerSubtitle;
    private static TextView playerTimeCurrent;
    private static TextView playerTimeTotal;
    private static SeekBar playerSeekBar;
    private static ImageView playerCover;

    /**
     * Search-side views; rootScrollRef holds the results ScrollView assigned in
     * createMusicSearchPanel.
     */
    private static View searchPanelRef;
    private static EditText searchInputRef;
    private static TextView searchStatus;
    private static LinearLayout searchResultList;
    private static TextView loadMoreHint;
    private static ScrollView rootScrollRef;

    /**
     * The two tab labels and the 3 dp bar under them; switchMusicSubTab recolors the labels and
     * slides the bar.
     */
    private static TextView musicPanelTab;
    private static TextView musicSearchTab;
    private static View musicIndicator;

    /**
     * Kept so startPlay can fade to the player panel without the caller passing it in.
     */
    private static View playerPanelRef;

    /** 当前已加载的所有结果 */
    private static List<MusicApi.Track> allResults;

    /** 当前渲染到屏幕里已经有几项 */
    private static int renderedCount = 0;

    /** 每页大小 */
    private static final int PAGE_SIZE = 40;

    /** 用户在拖动 seekBar */
    private static boolean userSeeking = false;

    /** 缓存 Context */
    private static Context appCtx;

    // ==========================================================
    // 入口
    // ==========================================================

    public static View create(final Context ctx) {
        // Paging and sub-tab state are cleared first, so a rebuilt view starts on Search with no
        // old result list to page through.
        reset();
        appCtx = ctx.getApplicationContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(ctx);
        // Search is added first, so it sits on the left and is sub-tab 0; Player is sub-tab 1.
        musicSearchTab = tab(ctx, tabs, "Search");
        musicPanelTab = tab(ctx, tabs, "Player");
        root.addView(tabs);
        LinearLayout track = new LinearLayout(ctx);
        musicIndicator = new View(ctx);
        musicIndicator.setBackgroundColor(ACCENT);
        // The indicator starts 0 px wide. The slide animation sets its width and margin once the
        // tabs have been measured.
        track.addView(musicIndicator, new LinearLayout.LayoutParams(0, dpToPx(ctx, 3)));
        root.addView(track);
        // The search panel must be built before the scroll listener below is attached, because
        // building it assigns rootScrollRef.
        View searchPanel = createMusicSearchPanel(ctx);
        View playerPanel = createMusicPlayerPanel(ctx);
        // Both panels overlap in one FrameLayout, and only one is visible outside a crossFade,
        // starting with search.
        playerPanel.setVisibility(View.GONE);
        FrameLayout content = new FrameLayout(ctx);
        content.setPadding(0, dpToPx(ctx, 12), 0, 0);
        content.addView(searchPanel);
        content.addView(playerPanel);
        root.addView(content);
        // Each tab listener passes the panels to crossFade in old-then-new order for its
        // direction.
        musicPanelTab.setOnClickListener(new MusicLayout$2(ctx, searchPanel, playerPanel));
        musicSearchTab.setOnClickListener(new MusicLayout$3(ctx, playerPanel, searchPanel));
        rootScrollRef.getViewTreeObserver().addOnScrollChangedListener(new MusicLayout$4(searchPanel, rootScrollRef, ctx));
        // Points the shared player's events at the views just built.
        bindPlayerListener();
        // after the first layout, so that the indicator can take the tab's place
        musicSearchTab.post(new MusicLayout$1(ctx));
        return root;
    }

    public static void reset() {
        allResults = null;
        renderedCount = 0;
        musicCurrentSubTab = 0;
        userSeeking = false;
    }

    // ==========================================================
    // 正在播放 panel
    // ==========================================================

    private static View createMusicPlayerPanel(final Context ctx) {
        // Builds the now-playing column: a cover, title, subtitle, seek bar, elapsed and total
        // times, and a play/pause button. The views are stored in static fields for the callbacks.
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        playerCover = new ImageView(ctx);
        playerCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A 160 dp placeholder with 16 dp corners shows until a cover bitmap is set.
        playerCover.setBackground(createCoverBg(ctx, 160, 16));
        panel.addView(playerCover, new LinearLayout.LayoutParams(dpToPx(ctx, 160), dpToPx(ctx, 160)));
        playerTitle = label(ctx, panel, "Nothing playing", 18, TEXT);
        playerSubtitle = label(ctx, panel, "", 13, SUB);
        playerSeekBar = new SeekBar(ctx);
        playerSeekBar.setOnSeekBarChangeListener(new MusicLayout$12());
        panel.addView(playerSeekBar, new LinearLayout.LayoutParams(MATCH, WRAP));
        LinearLayout times = new LinearLayout(ctx);
        playerTimeCurrent = label(ctx, times, fmt(0), 12, SUB);
        // Weight 1 on the elapsed label pushes the total label to the right edge.
        playerTimeCurrent.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP, 1));
        playerTimeTotal = label(ctx, times, fmt(0), 12, SUB);
        panel.addView(times, new LinearLayout.LayoutParams(MATCH, WRAP));
        playerPlayBtn = new PlayPauseView(ctx);
        playerPlayBtn.setOnClickListener(new MusicLayout$13());
        panel.addView(playerPlayBtn, new LinearLayout.LayoutParams(dpToPx(ctx, 56), dpToPx(ctx, 56)));
        // the player is shared: show its state in the new views
        UI.post(new MusicLayout$11());
        playerPanelRef = panel;
        return panel;
    }

    private static void bindPlayerListener() {
        MusicPlayer.setListener(new MusicLayout$16());
    }

    /**
     * Records position (0 for search, 1 for player), colors the active tab with the accent and the
     * other grey, and posts the slide so it runs after the target tab's layout. It does not swap
     * panels; callers pair it with crossFade.
     */
    static void switchMusicSubTab(final Context ctx, final int position) {
        musicCurrentSubTab = position;
        musicSearchTab.setTextColor(position == 0 ? ACCENT : SUB);
        musicPanelTab.setTextColor(position == 1 ? ACCENT : SUB);
        TextView target = position == 0 ? musicSearchTab : musicPanelTab;
        target.post(new MusicLayout$5(target, position, ctx));
    }

    /**
     * Cancels running fades on both panels first; a cancelled animation skips its end action, so
     * an interrupted switch cannot hide the panel being shown. Then it fades the new panel from 0
     * to 1 and the old from 1 to 0 over 200 ms, and MusicLayout$6 hides the old panel at the end.
     */
    static void crossFade(final Context ctx, final View oldPanel, final View newPanel) {
        oldPanel.animate().cancel();
        newPanel.animate().cancel();
        newPanel.setAlpha(0f);
        newPanel.setVisibility(View.VISIBLE);
        newPanel.animate().alpha(1f).setDuration(200).start();
        oldPanel.animate().alpha(0f).setDuration(200).withEndAction(new MusicLayout$6(oldPanel)).start();
    }

    // ==========================================================
    // 搜索结果 panel
    // ==========================================================

    private static View createMusicSearchPanel(final Context ctx) {
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(ctx);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        EditText input = new EditText(ctx);
        input.setHint("Song, artist or album");
        input.setSingleLine(true);
        // This sets the IME search action that MusicLayout$8 waits for.
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setBackground(createSearchBg(ctx));
        input.setPadding(dpToPx(ctx, 12), dpToPx(ctx, 8), dpToPx(ctx, 12), dpToPx(ctx, 8));
        bar.addView(input, new LinearLayout.LayoutParams(0, WRAP, 1));
        TextView go = label(ctx, bar, "Search", 15, ACCENT);
        go.setPadding(dpToPx(ctx, 12), dpToPx(ctx, 8), dpToPx(ctx, 4), dpToPx(ctx, 8));
        go.setOnClickListener(new MusicLayout$7(input, ctx));
        input.setOnEditorActionListener(new MusicLayout$8(input, ctx));
        panel.addView(bar);
        searchStatus = label(ctx, panel, "", 13, SUB);
        // Hidden until setStatus gets a non-empty message.
        searchStatus.setVisibility(View.GONE);
        LinearLayout inner = new LinearLayout(ctx);
        inner.setOrientation(LinearLayout.VERTICAL);
        searchResultList = new LinearLayout(ctx);
        searchResultList.setOrientation(LinearLayout.VERTICAL);
        inner.addView(searchResultList);
        // The hint sits below searchResultList inside the same scroll content, so it appears after
        // the last row.
        loadMoreHint = label(ctx, inner, "Scroll for more", 12, SUB);
        loadMoreHint.setGravity(Gravity.CENTER);
        loadMoreHint.setVisibility(View.GONE);
        ScrollView scroll = new ScrollView(ctx);
        scroll.setNestedScrollingEnabled(true);
        scroll.addView(inner);
        // A fixed 420 dp height makes the results scroll inside their own ScrollView.
        panel.addView(scroll, new LinearLayout.LayoutParams(MATCH, dpToPx(ctx, 420)));
        searchPanelRef = panel;
        searchInputRef = input;
        rootScrollRef = scroll;
        return panel;
    }

    private static GradientDrawable createSearchBg(final Context ctx) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF3EDF7);
        bg.setCornerRadius(dpToPx(ctx, 12));
        bg.setStroke(dpToPx(ctx, 1), 0xFFCAC4D0);
        return bg;
    }

    static int dpToPx(final Context ctx, final int dp) {
        return UiScale.dp(ctx, dp);
    }

    /**
     * Hides the soft keyboard attached to the given view's window.
     */
    static void hideKeyboard(final Context ctx, final View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static void scrollToTop() {
        rootScrollRef.scrollTo(0, 0);
    }

    /**
     * An empty string hides the status line; any other text, such as "Searching…" or an error
     * message, shows it.
     */
    static void setStatus(final String msg) {
        searchStatus.setText(msg);
        searchStatus.setVisibility(msg.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears results before the request, so the old rows and hint vanish at once and hasMore stays
     * false until the callback renders new results.
     */
    static void doSearch(final Context ctx, final String keyword) {
        allResults = null;
        renderedCount = 0;
        searchResultList.removeAllViews();
        loadMoreHint.setVisibility(View.GONE);
        setStatus("Searching…");
        MusicApi.search(keyword, new MusicLayout$9(ctx));
    }

    /** 把 [renderedCount, allResults.size) 之间的项追加到列表中 */
    static void appendPage(final Context ctx) {
        // allResults must be non-null; the scroll listener checks hasMore first. For example, with
        // 95 results, successive calls add rows 0–39, 40–79 and 80–94, and the hint stays visible
        // until end reaches 95.
        int end = Math.min(renderedCount + PAGE_SIZE, allResults.size());
        for (int i = renderedCount; i < end; i++) {
            searchResultList.addView(createResultRow(ctx, allResults.get(i)));
        }
        renderedCount = end;
        loadMoreHint.setVisibility(end < allResults.size() ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the result set, resets paging, shows the first page and scrolls back to the top.
     */
    static void renderResults(final Context ctx, final List<MusicApi.Track> tracks) {
        allResults = tracks;
        renderedCount = 0;
        searchResultList.removeAllViews();
        appendPage(ctx);
        scrollToTop();
    }

    /**
     * Builds one row: a 44 dp cover, the title, and artist · album · duration; clicking the row
     * plays the track.
     */
    private static View createResultRow(final Context ctx, final MusicApi.Track track) {
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, dpToPx(ctx, 6), 0, dpToPx(ctx, 6));
        ImageView cover = new ImageView(ctx);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setBackground(createCoverBg(ctx, 44, 8));
        row.addView(cover, new LinearLayout.LayoutParams(dpToPx(ctx, 44), dpToPx(ctx, 44)));
        LinearLayout texts = new LinearLayout(ctx);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dpToPx(ctx, 12), 0, 0, 0);
        label(ctx, texts, track.title, 15, TEXT);
        // For example, a durationMs of 215000 shows 03:35.
        label(ctx, texts, track.artist + " · " + track.album + " · " + fmt(track.durationMs), 12, SUB);
        row.addView(texts, new LinearLayout.LayoutParams(0, WRAP, 1));
        row.setOnClickListener(new MusicLayout$10(ctx, track));
        // The row uses the track's thumbnail URL, with a corner radius of 44 / 5 = 8 dp.
        loadCoverInto(ctx, cover, track.thumb(), 44);
        return row;
    }

    // ==========================================================
    // 播放
    // ==========================================================

    static void playTrack(final Context ctx, final MusicApi.Track track) {
        setStatus("Loading " + track.title + "…");
        // fetch the big cover while the stream is looked up
        COVER_POOL.execute(new MusicLayout$15(track.cover));
        // track.id must parse as a long; otherwise parseLong throws NumberFormatException here,
        // before any lookup starts.
        MusicApi.resolveStream(Long.parseLong(track.id), new MusicLayout$14(ctx, track));
    }

    // ==========================================================
    // 封面渲染 / 异步下载
    // ==========================================================

    private static void loadCoverInto(final Context ctx, final ImageView target,
                                      final String url, final int sizeDp) {
        // An empty URL leaves the view's placeholder and its current tag unchanged.
        if (url.isEmpty()) return;
        // The tag records which URL owns the view, and MusicLayout$17$1 checks it before setting a
        // downloaded bitmap.
        target.setTag(url);
        // the corners follow the cover's size
        Bitmap hit = cachedCover(url);
        if (hit != null) {
            // The radius is a fifth of the size: 160 dp gives 32 dp, and 44 dp gives 8 dp.
            target.setImageBitmap(getRoundedBitmap(hit, dpToPx(ctx, sizeDp / 5)));
        } else {
            // On a cache miss, the download runs on the pool; the radius travels along in dp and
            // is converted on the main thread.
            COVER_POOL.execute(new MusicLayout$17(url, target, ctx, sizeDp / 5));
        }
    }

    /**
     * Fills the player panel for the track, clears the old cover, starts the stream, and switches
     * to the player tab if it is not already shown.
     */
    static void startPlay(final Context ctx, final MusicApi.Track track,
                          final String url) {
        // Clears the "Loading …" status that playTrack set.
        setStatus("");
        playerTitle.setText(track.title);
        playerSubtitle.setText(track.artist + " · " + track.album);
        playerSeekBar.setProgress(0);
        playerTimeCurrent.setText(fmt(0));
        // The total time comes from the track's stored length; onPrepared later replaces it with
        // the player's reported duration.
        playerTimeTotal.setText(fmt(track.durationMs));
        // Cleared first, so the previous track's cover does not linger while the new one loads.
        playerCover.setImageDrawable(null);
        loadCoverInto(ctx, playerCover, track.cover, 160);
        MusicPlayer.play(url);
        // Switches only when search is active, so an already hidden panel is not faded again.
        if (musicCurrentSubTab != 1) {
            switchMusicSubTab(ctx, 1);
            crossFade(ctx, searchPanelRef, playerPanelRef);
        }
    }

    private static GradientDrawable createCoverBg(final Context ctx, final int sizeDp,
                                                  final int radiusDp) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFE6E0E9);
        bg.setCornerRadius(dpToPx(ctx, radiusDp));
        bg.setSize(dpToPx(ctx, sizeDp), dpToPx(ctx, sizeDp));
        return bg;
    }

    /**
     * Draws the source through a clamped shader as a rounded rectangle into a new ARGB_8888 bitmap
     * of the same size, so the corners stay transparent. The radius is in pixels.
     */
    static Bitmap getRoundedBitmap(final Bitmap source, final int radius) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return out;
    }

    /**
     * Truncates to whole seconds and prints minutes:seconds, so 215999 ms becomes 215 s and 03:35.
     * Minutes are not capped at 59: 3600000 ms prints 60:00.
     */
    static String fmt(final int ms) {
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    // ==========================================================
    // 内部类访问入口
    // ==========================================================

    static native TextView access$0();

    static native int access$1(Context ctx, int dp);

    static native View access$2();

    static native int access$3();

    static native void access$4(Context ctx, int position);

    static native void access$5(Context ctx, View oldPanel, View newPanel);

    static native void access$6();

    static native List access$7();

    static native int access$8();

    static native void access$9(Context ctx);

    static native void access$10(Context ctx, String keyword);

    static native LinearLayout access$11();

    static native void access$12(Context ctx, List tracks);

    static native void access$13(String msg);

    static native void access$14(Context ctx, MusicApi.Track track);

    static native ScrollView access$15();

    static native TextView access$16();

    static native String access$17(int ms);

    static native void access$18(boolean seeking);

    static native void access$19(Context ctx, MusicApi.Track track, String url);

    static native SeekBar access$20();

    static native TextView access$21();

    static native boolean access$22();

    static native PlayPauseView access$23();

    static native Context access$24();

    static native Handler access$25();

    static native HashMap access$26();

    static native Bitmap access$27(Bitmap source, int radius);

    private static native String $(int index, int rotate, int seed);

    // ---------- helpers; the MusicLayout$N files reach the state through these ----------

    private static final int ACCENT = 0xFF6750A4;
    /**
     * ARGB colors: TEXT for titles, and SUB for secondary text and inactive tabs.
     */
    private static final int TEXT = 0xFF1D1B20;
    private static final int SUB = 0xFF79747E;
    private static final int MATCH = LinearLayout.LayoutParams.MATCH_PARENT;
    private static final int WRAP = LinearLayout.LayoutParams.WRAP_CONTENT;

    /**
     * An equal-weight, 40 dp tall tab label that stays grey until switchMusicSubTab colors it.
     */
    private static TextView tab(Context ctx, LinearLayout tabs, String name) {
        TextView tab = label(ctx, tabs, name, 15, SUB);
        tab.setGravity(Gravity.CENTER);
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(ctx, 40), 1));
        return tab;
    }

    /**
     * Creates a TextView with 2 dp vertical padding and sp text size, adds it to parent and
     * returns it so callers can adjust it.
     */
    private static TextView label(Context ctx, LinearLayout parent, String text, int sp, int color) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setPadding(0, dpToPx(ctx, 2), 0, dpToPx(ctx, 2));
        parent.addView(tv);
        return tv;
    }

    /**
     * Runs r on the main thread; background cover loads use it to reach views.
     */
    static void post(Runnable r) {
        UI.post(r);
    }

    /**
     * Synchronized on the map because pool threads and the main thread both read and write
     * COVER_CACHE.
     */
    static Bitmap cachedCover(String url) {
        synchronized (COVER_CACHE) {
            return COVER_CACHE.get(url);
        }
    }

    /**
     * A new bitmap for a URL that is already cached replaces the old entry.
     */
    static void cacheCover(String url, Bitmap bm) {
        synchronized (COVER_CACHE) {
            COVER_CACHE.put(url, bm);
        }
    }

    static int subTab() {
        return musicCurrentSubTab;
    }

    static View indicator() {
        return musicIndicator;
    }

    /**
     * False before any results arrive, while allResults is null, and once every result has a row.
     */
    static boolean hasMore() {
        return allResults != null && renderedCount < allResults.size();
    }

    /**
     * Set around a drag by MusicLayout$12 and read by MusicLayout$16 to skip progress updates.
     */
    static boolean seeking() {
        return userSeeking;
    }

    static void setSeeking(boolean seeking) {
        userSeeking = seeking;
    }

    /**
     * View accessors for the MusicLayout$N callbacks; they return whatever the latest create
     * stored.
     */
    static SeekBar seekBar() {
        return playerSeekBar;
    }

    static TextView timeCurrent() {
        return playerTimeCurrent;
    }

    static TextView timeTotal() {
        return playerTimeTotal;
    }

    static TextView subtitle() {
        return playerSubtitle;
    }

    static PlayPauseView playButton() {
        return playerPlayBtn;
    }

    private static short[] $ = new short[]{19911, 30219, 26895, 4117, 11285, 11290, 11285, -11880, 20595,
            20601, 24735, 16453, 31796, -24087, 18528, 30606, 31147, 16999, 23907, 30001, -19279, 9337, 11354, -18964,
            -32283, 22598, -32396, 29033, 24083, 18221, 844, 857, 875, 768, 768, 771, 770, 775, 774, 773, 772, 768,
            771, 772, 774, 769, 774, 794, 836, 858, 851, 23852, 24142, 24323, 24208, 23210, 21099, 22365, 30086, 26687,
            26687, 26677, 26687, 26687, 31645, 31645, 31626, 31645, 31645, 23553, 21329, 27664, 14397, 14386, 14397,
            21329, 23126, 14397, 14386, 14397, 30222, -18548, 14387, 14387, 14387, 23281, 17359, 3757, 12780, 21984,
            3757, 1962, 21984, 11250, -5520, -2788, -6884, 509, 26049, 25942, 26049, -4556, 12749, 26049, 26066, 26065,
            26049, 7219, -25875, 5901, 7978, 787, 15218, 13838, 12749, 15981, 149, 27425, 21977, 22111, 17987, 26226,
            32560, 22450, 4126, 4233, 4126, 26827, 21632, 26548, 32394, 13220, 3428, 7503, 3774, 5070, 13864, 13871,
            13873, 13876, 13877, 13854, 13868, 13860, 13877, 13865, 13870, 13861, 3082, 12353, -6946, 13503, 964, 599,
            12377, 12329, 18255, -932, -5613, 6345, 5383, 5747, 5733, 8016, 5928, 5819, 15065, 14926, 15065, 24949,
            24461, 23563, 19479, 31487, 31336, 31487, 1422, 7372, 13390, -3830, 12019, 31611, 31611, 31601, 31611,
            31611, 4028, 4028, 4011, 4028, 4028};
}
