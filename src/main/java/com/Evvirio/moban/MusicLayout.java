package com.Evvirio.moban;

import Epic.ProtectApp.ContextWrappperk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Evvirio.MusicApi;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All fields are static, so every view built by create() shares one set of state. A later build
 * replaces the references held by an earlier one.
 */
public class MusicLayout {

    static {
        // This block comes before the field initializers, and Java runs static blocks and
        // initializers in source order, so this call runs first when the class loads.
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
     * These static view references stay reachable after their layout is gone, and so does the
     * Context each view was built with, until they are replaced.
     */
    private static TextView playerTitle;
    private static TextView playerSubtitle;
    private static TextView playerTimeCurrent;
    private static TextView playerTimeTotal;
    private static SeekBar playerSeekBar;
    private static ImageView playerCover;

    /**
     * The search panel references share the static lifetime of the player references above.
     */
    private static View searchPanelRef;
    private static EditText searchInputRef;
    private static TextView searchStatus;
    private static LinearLayout searchResultList;
    private static TextView loadMoreHint;
    private static ScrollView rootScrollRef;

    /**
     * The two sub-tab labels and the indicator are grouped with musicCurrentSubTab, which starts
     * at 0.
     */
    private static TextView musicPanelTab;
    private static TextView musicSearchTab;
    private static View musicIndicator;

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

    public static native View create(final Context ctx);

    public static native void reset();

    // ==========================================================
    // 正在播放 panel
    // ==========================================================

    private static native View createMusicPlayerPanel(final Context ctx);

    private static native void bindPlayerListener();

    private static native void switchMusicSubTab(final Context ctx, final int position);

    /**
     * Takes both panels. MusicLayout$6 captures only an old panel, so work on it can run later as
     * a Runnable.
     */
    private static native void crossFade(final Context ctx, final View oldPanel, final View newPanel);

    // ==========================================================
    // 搜索结果 panel
    // ==========================================================

    private static native View createMusicSearchPanel(final Context ctx);

    private static native GradientDrawable createSearchBg(final Context ctx);

    private static native int dpToPx(final Context ctx, final int dp);

    private static native void hideKeyboard(final Context ctx, final View view);

    private static native void scrollToTop();

    private static native void setStatus(final String msg);

    private static native void doSearch(final Context ctx, final String keyword);

    /** 把 [renderedCount, allResults.size) 之间的项追加到列表中 */
    private static native void appendPage(final Context ctx);

    private static native void renderResults(final Context ctx, final List<MusicApi.Track> tracks);

    private static native View createResultRow(final Context ctx, final MusicApi.Track track);

    // ==========================================================
    // 播放
    // ==========================================================

    private static native void playTrack(final Context ctx, final MusicApi.Track track);

    // ==========================================================
    // 封面渲染 / 异步下载
    // ==========================================================

    private static native void loadCoverInto(final Context ctx, final ImageView target,
                                             final String url, final int sizeDp);

    /**
     * The stream url is passed separately from the track. MusicLayout$14.onReady receives a url
     * together with a duration.
     */
    private static native void startPlay(final Context ctx, final MusicApi.Track track,
                                         final String url);

    /**
     * Both sizeDp and radiusDp are in dp, as their names say.
     */
    private static native GradientDrawable createCoverBg(final Context ctx, final int sizeDp,
                                                         final int radiusDp);

    /**
     * Unlike createCoverBg, radius has no unit in its name. Check whether callers pass dp or px.
     */
    private static native Bitmap getRoundedBitmap(final Bitmap source, final int radius);

    /**
     * ms is an int, so the largest value is 2147483647 ms, about 24.8 days.
     */
    private static native String fmt(final int ms);

    // ==========================================================
    // 内部类访问入口
    // ==========================================================

    static native TextView access$0();

    /**
     * The access$ methods are static and package-private. The MusicLayout$ classes are separate
     * classes in this package and cannot reach private members directly.
     */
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

    /**
     * access$18 takes a boolean and access$22 returns one. userSeeking is the only boolean field
     * in this class.
     */
    static native void access$18(boolean seeking);

    static native void access$19(Context ctx, MusicApi.Track track, String url);

    static native SeekBar access$20();

    static native TextView access$21();

    static native boolean access$22();

    static native PlayPauseView access$23();

    static native Context access$24();

    static native Handler access$25();

    /**
     * Returns a raw HashMap. COVER_CACHE is the only HashMap field, keyed by String with Bitmap
     * values, so callers must cast.
     */
    static native HashMap access$26();

    static native Bitmap access$27(Bitmap source, int radius);

    private static native String $(int index, int rotate, int seed);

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
