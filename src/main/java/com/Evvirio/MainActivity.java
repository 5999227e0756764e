/*
 * Builds a three-page interface entirely in code: home, settings and mine pages stacked in a
 * FrameLayout under a floating bottom tab bar. The activity also drives card-key login, the
 * profile card, update and notice dialogs, a floating overlay ball with a game-process status
 * loop, and chat notifications. Login runs from submitCard or refreshAuthGate through AuthClient,
 * then MainActivity$16, then ChatClient.bind, then MainActivity$16$1, and ends in onLoginPassed,
 * which starts the heartbeat and expiry watcher; onLicenceLost undoes all of it. onCreate has to
 * build every view before setupNav, refreshAuthGate and fetchRemoteInfo, because each of them
 * reads those views.
 */
package com.Evvirio;

import Epic.ProtectApp.ContextWrappperk;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.appcompat.app.AlertDialog;

import com.Evvirio.moban.MusicLayout;
import com.Evvirio.moban.NotifyLayout;
import com.Evvirio.ui.BottomNavigationView;

import unnamed.StringProtectedV2;

/**
 * Apex 主界面。
 *
 * <p>负责底部导航、首页、卡密登录与个人中心。</p>
 */
public class MainActivity extends Activity {
    /**
     * Length in ms of the tab bar's glide as the keyboard opens or closes (animateEffKb).
     */
    private static final int KB_MS = 250;
    private static final int NAV_COLOR_OFF = 0xFF45414C;
    private static final int NAV_COLOR_ON = 0xFF1F1D22;
    private static final int PILL_PRESS = 0xFFC6C0D0;
    /**
     * Request code of the overlay settings screen; when that screen returns with the permission
     * granted, onActivityResult starts the ball.
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 1001;
    /**
     * The activity created most recently. It is volatile so every thread sees the latest
     * reference, and only that same activity's onDestroy sets it back to null.
     */
    private static volatile MainActivity instance;
    // 加密字符串数据，由 $(start, end, key) 解码
    private static short[] encodedStrings;
    /**
     * Preference key of the ball-shown counter. KEY_OPEN serves as both the app-opened counter's
     * key and the boolean intent extra that asks for the message centre. $ sets both while the
     * class loads.
     */
    private static String KEY_BALL;
    private static String KEY_OPEN;
    private static final int C_UI_CARD;
    /**
     * The palette, set by initThemeColors. Every view builder reads these fields, so they have to
     * be set before any view is made.
     */
    private int C_BG;
    private int C_BLUE;
    private int C_CARD;
    private int C_CARD_HIGH;
    private int C_CARD_HIGHEST;
    private int C_ERROR;
    private int C_ON_PRIMARY_CONTAINER;
    private int C_PRIMARY_CONTAINER;
    private int C_STROKE;
    private int C_SUB;
    private int C_TEXT;
    private TextView avSubTv;
    private ImageView avatarIv;
    private TextView ballValue;
    private ImageView btnEye;
    /**
     * The visible page, set by showPage.
     */
    private View currentPage;
    private EditText etCard;
    /** 「眼睛」按钮背景的颜色过渡动画。 */
    private ValueAnimator eyeBgAnim;
    private TextView gameValue;
    private LinearLayout inputRow;
    private ValueAnimator kbAnim;
    private Dialog loginLoadingDlg;
    private TextView nameTv;
    private View navBar;
    private View pageHome;
    private View pageMine;
    private View pageSettings;
    /** 「粘贴」按钮背景的颜色过渡动画。 */
    private ValueAnimator pasteBgAnim;
    private ImageView pasteIv;
    private View topBarHome;
    private View topBarSettings;
    /**
     * Main-looper handler that carries the status loop; onDestroy removes everything still queued
     * on it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean tokenFetching = false;
    /**
     * Set from the server's configuration; once true, no key is needed.
     */
    private boolean freeMode = false;
    private boolean forceUpdateShown = false;
    /**
     * True from a paste until the next edit; together with a non-empty field it turns on the paste
     * icon's highlight.
     */
    private boolean cardPasted = false;
    private boolean pwdVisible = false;
    /**
     * Root size seen by the last resetNavGeometry; a layout with a different size places the bar
     * again.
     */
    private int rootW = 0;
    private int rootH = 0;
    private int kbH = 0;          // 当前键盘高度(px)
    /**
     * Pixels between the root's bottom and the decor view's bottom. Keyboard height up to this
     * amount covers none of the root.
     */
    private int windowShrunk = 0;
    /**
     * The tab bar is moved up by this amount, the covered height as it changes over the animation.
     */
    private float effKb = 0f;     // 动画平滑后的键盘占用(px)
    private long entranceUntil = 0L;

    static {
        // 加载保护库并解码字符串常量
        ContextWrappperk.l();
        encodedStrings = new short[]{18588, 18576, 18584, 18591, 18606, 18579, 18576, 18589, 18589, 18606, 18578, 18590, 18564,
                18591, 18565, 4401, 4413, 4405, 4402, 4355, 4403, 4396, 4409, 4402, 4355, 4415, 4403, 4393, 4402, 4392,
                11738, 11711, 11721, 11708, 11704, 11711, 11726, 14562, 15721, 530, 13714, 8810, 14094, -20690, -9259,
                14038, 13714, 1068, 431, 8029, 9482, 11003, 10983, 10983, 10979, 10976, 10921, 10940, 10940, 11006,
                11002, 11005, 11002, 10941, 10986, 10994, 10993, 10994, 11004, 10941, 10997, 10982, 11005, 17459, 17410,
                17431, 17418, 28680, 28677, 28795, 22006, 22013, 22004, 21985, 21962, 22014, 22000, 22000, 21989, 22004,
                22009, 22012, 21987, 22000, 3135, 3135, 3135, 3135, 3179, 3083, 3083, 3179, 3106, 3106, 3174, 3086,
                3086, 3196, 3115, 3115, 19832, 28421, 17993, 17416, 24447, 23870, 24425, -18043, 14422, 29878, 29865,
                29884, 29879, 29830, 29882, 29873, 29880, 29869, 29147, 19592, -27710, 19105, -31510, 29943, 14112,
                14183, 14200, 14180, 10083, 10081, 10102, 10091, 10100, 10091, 10102, 10107, 11244, 11232, 11234, 11169,
                11234, 11238, 11233, 11238, 11259, 11242, 11244, 11239, 11169, 11234, 11238, 11233, 11238, 11256, 11232,
                11261, 11235, 11243, 24825, 24822, 24828, 24810, 24823, 24817, 24828, 24758, 24811, 24829, 24812, 24812,
                24817, 24822, 24831, 24811, 24758, 24825, 24827, 24812, 24817, 24823, 24822, 24758, 24789, 24793, 24790,
                24793, 24799, 24797, 24775, 24791, 24782, 24797, 24778, 24788, 24793, 24769, 24775, 24776, 24797, 24778,
                24789, 24785, 24779, 24779, 24785, 24791, 24790, 32355, 32370, 32368, 32376, 32370, 32372, 32374, 32297,
                4379, 6190, 5800, 11259, 5048, -7509, -4978, 474, 469, 464, 457, 475, 470, 472, 459, 477, 12821, -4789,
                1792, 1616, 6661, 5883, 32130, -29650, 22571, -29633, 12679, 12678, 12701, 12672, 12687, 12672, 12682,
                12680, 12701, 12672, 12678, 12679, 2110, 2095, 2106, 2087, 2048, 2108, 2103, 2110, 2091, 18487, 17872,
                27538, 31356, 15573, 15562, 15583, 15572, 15589, 15577, 15570, 15579, 15566, 11003, 10954, 10975, 10946,
                10906, 10765, 10906, 18226, 19157, 25751, 30073, 15685, 7175, 12207, 4860, -12874, 5333, -9570, 10883,
                -19728, 6512, 6868, 13123, 15957, 5706, -12874, 5333, 8150, 8138, 8147, 8129, 8143, 8136, 8185, 8149,
                8131, 8146, 8146, 8143, 8136, 8129, 8149, 4835, 4846, 4752, -4171, -6103, 11848, 11859, -14679, -16075,
                13682, 15535, 14888, 27808, 24485, 22818, 20421, 20426, 20416, 20438, 20427, 20429, 20416, 20362, 20436,
                20417, 20438, 20425, 20429, 20439, 20439, 20429, 20427, 20426, 20362, 20468, 20459, 20471, 20464, 20475,
                20458, 20459, 20464, 20461, 20450, 20461, 20455, 20453, 20464, 20461, 20459, 20458, 20471, 26283, 26276,
                26286, 26296, 26277, 26275, 26286, 26340, 26298, 26287, 26296, 26279, 26275, 26297, 26297, 26275, 26277,
                26276, 26340, 26264, 26255, 26251, 26254, 26261, 26255, 26258, 26270, 26255, 26264, 26244, 26251, 26246,
                26261, 26265, 26270, 26245, 26264, 26251, 26253, 26255, 28875, 28867, 28866, 28879, 28871, 28921, 28886,
                28867, 28884, 28875, 28921, 28866, 28867, 28872, 28879, 28867, 28866, 28921, 28864, 28873, 28884, 28867,
                28880, 28867, 28884, 7817, 14247, 9683, 9654, 9650, 9654, 9671, 9654, 9654, 13082, 10736, 26481, -32569,
                24082, -2717, -3833, 12273, 6948, 2064, 10905, 1892, 6199, 6267, 6196, 6195, 6181, 22063, 17234, 3827,
                9252, 5392, 14573, 9533, 9519, 9504, 9533, 9571, 9533, 9515, 9532, 9511, 9512, 9571, 9507, 9515, 9514,
                9511, 9531, 9507, 4349, 11939, 9029, 177, 5501, 5403, 5407, 5403, 5485, 5400, 5484, 9503, 19366, 19385,
                19365, 7054, 6937, 7054, 15303, 15303, 15292, 3678, 20693, -25587, 18098, 29810, 22898, 30550, 31380,
                28013, 28857, -32342, 32519, 32523, 32515, 32516, 32565, 32520, 32523, 32518, 32518, 32565, 32521,
                32517, 32543, 32516, 32542, 18886, 17412, 23913, 29848, 32069, 31682, 19015, 19648, 18265, -27827,
                -7822, 19336, 17199, -32155, -27864, -14076, -12960, 5014, 4498, 6453, 30234, 30229, 30239, 30217,
                30228, 30226, 30239, 30293, 30226, 30229, 30223, 30238, 30229, 30223, 30293, 30234, 30232, 30223, 30226,
                30228, 30229, 30293, 30253, 30258, 30270, 30252, 7812, 6065, 6455, 9316, 13679, -3047, 11348, 11300,
                22541, 22359, -29197, 20497, 3104, 3122, 3104, 16938, 22359, 20437, 16527, 31960, 17090, 7160, 7145,
                7150, 7160, 22002, 16527, 18391, -18748, 32102, 17180, 28188, 1968, 10930, -12611, 2122, 8295, 14632,
                1925, -11375, 9249, 9261, 9253, 9250, 9235, 9251, 9276, 9257, 9250, 9235, 9263, 9251, 9273, 9250, 9272,
                14372, 14379, 14369, 14391, 14378, 14380, 14369, 14443, 14389, 14368, 14391, 14376, 14380, 14390, 14390,
                14380, 14378, 14379, 14443, 14359, 14336, 14340, 14337, 14362, 14336, 14365, 14353, 14336, 14359, 14347,
                14340, 14345, 14362, 14358, 14353, 14346, 14359, 14340, 14338, 14336, 6133, 6141, 6140, 6129, 6137,
                6087, 6120, 6141, 6122, 6133, 6087, 6140, 6141, 6134, 6129, 6141, 6140, 6087, 6142, 6135, 6122, 6141,
                6126, 6141, 6122};
        KEY_BALL = $(0, 15, 18673).intern();
        KEY_OPEN = $(15, 30, 4444).intern();
        // C_UI_CARD is final, so it can only be set in this block; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, which fails class loading.
        C_UI_CARD = Color.parseColor($(30, 37, 11769).intern());
    }

    /**
     * Passes the same range and key to ContextWrappperk.placeholder; the static block reads
     * KEY_BALL, KEY_OPEN and the card colour through it.
     */
    private static String $(int start, int end, int key) { return ContextWrappperk.placeholder(start, end, key); }

    public static native Editable Epic5e5e5e5e293f024453864735a31eb89b(EditText editText);

    public static native String Epic5e5e5e5e44dc9ce235984e73933cbbfc(Object obj);

    public static native EditText Epic5e5e5e5e4e65799b057c47bc81263cc1(MainActivity activity);

    public static native String Epic5e5e5e5e56c205d7631b4bd3acc92d06(String text);

    public static native String Epic5e5e5e5e75fc0f56eb6d45cb905f3736(String text);

    public static native void Epic5e5e5e5e95902ca3f9bd4b19989b5e75(String name, ChatClient.NameCallback callback);

    public static native Handler Epic5e5e5e5ea0877387469c4e9ca27aa07c(MainActivity activity);

    public static native LinearLayout Epic5e5e5e5eb7d8c71295444864aa765cd7(MainActivity activity);

    public static native ImageView Epic5e5e5e5ece92f5ee797041848940f0b5(MainActivity activity);

    public static native void Epic5e5e5e5ecf1fd7075ae34479979681ce(Context context, CharSequence text);

    public static native String Epic5e5e5e5ecfc5ef7d6f184d41ac6e9580(int start, int end, int key);

    public static native int Epic5e5e5e5ed37ebe5461ca4bb1a064c771(String text);

    public static native MainActivity$27 Epic5e5e5e5ed79d02a371e8467ca62f46b5(MainActivity activity);

    static native void access$0(MainActivity activity);

    static native int access$1(MainActivity activity);

    static native void access$10(MainActivity activity, int value);

    static native void access$11(MainActivity activity, boolean visible, int height);

    static native void access$12(MainActivity activity);

    static native void access$13(MainActivity activity, int fromColor, int toColor);

    static native EditText access$14(MainActivity activity);

    static native boolean access$15(MainActivity activity);

    static native void access$16(MainActivity activity, boolean flag);

    static native ImageView access$17(MainActivity activity);

    static native LinearLayout access$18(MainActivity activity);

    static native void access$19(MainActivity activity);

    static native int access$2(MainActivity activity);

    static native void access$20(MainActivity activity);

    static native void access$21(MainActivity activity, TextView btnLogin);

    static native void access$22(MainActivity activity, int fromColor, int toColor);

    static native void access$23(MainActivity activity);

    static native void access$24(MainActivity activity, boolean flag);

    static native void access$25(MainActivity activity);

    static native void access$26(MainActivity activity, TextView btnLogin);

    static native void access$27(MainActivity activity, String title, String message);

    static native String access$28(MainActivity activity, long time);

    static native void access$29(MainActivity activity);

    static native void access$3(MainActivity activity, int value);

    static native void access$30(MainActivity activity, String title, String message, Runnable action);

    static native void access$31(MainActivity activity, int page);

    static native void access$32(MainActivity activity, float target);

    static native void access$33(MainActivity activity);

    static native void access$34(MainActivity activity, boolean flag);

    static native void access$35(MainActivity activity);

    static native void access$36(MainActivity activity, String version, String notes, boolean force, String url);

    static native void access$37(MainActivity activity, String title, String message);

    static native void access$38(MainActivity activity, boolean flag);

    static native void access$39(MainActivity activity);

    static native void access$4(MainActivity activity, int value);

    static native Handler access$40(MainActivity activity);

    static native boolean access$5(MainActivity activity);

    static native void access$6(MainActivity activity);

    static native int access$7(MainActivity activity);

    static native void access$8(MainActivity activity, int value);

    static native int access$9(MainActivity activity);

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Converts dp to px through UiScale; every size the builders use goes through here.
     */
    private int dp(float value) {
        return UiScale.dp(this, value);
    }

    /** 返回当前实例。 */
    public static MainActivity getInstance() {
        // Null before the first onCreate and after the current activity's onDestroy.
        return instance;
    }

    /** The settings page: the template page holding the message centre and the music panel. */
    private void initTemplateShell() {
        topBarSettings = topBar("Settings");
        pageSettings = page(topBarSettings);
        LinearLayout column = column(pageSettings);
        // notifyLayout gets its value here, which is why handleOpenChat, run at the end of
        // onCreate, can focus it.
        column.addView(notifyLayout = new NotifyLayout(this));
        card(column).addView(MusicLayout.create(this));
    }

    private void initThemeColors() {
        // Only these three colours come from the theme; the rest are fixed ARGB values.
        C_BG = themeColor(android.R.attr.colorBackground);
        C_TEXT = themeColor(android.R.attr.textColorPrimary);
        C_SUB = themeColor(android.R.attr.textColorSecondary);
        C_CARD = 0xFFF7F2FA;
        C_CARD_HIGH = 0xFFECE6F0;
        C_CARD_HIGHEST = 0xFFE6E0E9;
        C_STROKE = 0xFFCAC4D0;
        C_PRIMARY_CONTAINER = 0xFFEADDFF;
        C_ON_PRIMARY_CONTAINER = 0xFF21005D;
        C_BLUE = 0xFF1565C0;
        C_ERROR = 0xFFB3261E;
    }

    private SharedPreferences prefs() {
        // One private preferences file holds both counters and the flag for a permanent storage
        // refusal.
        return getSharedPreferences("app", MODE_PRIVATE);
    }

    private void setupSystemBars() {
        // Uses C_BG, so it has to run after initThemeColors; the light-bar flags below make the
        // bar icons dark, to suit the light palette.
        getWindow().setStatusBarColor(C_BG);
        getWindow().setNavigationBarColor(C_BG);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /** A rounded box of size x size px behind an icon, filled and outlined. */
    private void styleIconBox(View box, int fillColor, int strokeColor, int size, int radius, int stroke) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(fillColor);
        bg.setCornerRadius(radius);
        // With a stroke of 0 no outline is drawn, and strokeColor is ignored.
        if (stroke > 0) bg.setStroke(stroke, strokeColor);
        box.setBackground(bg);
        // These are minimum sizes only, so layout can make the view larger; card passes 0 and its
        // content decides its size.
        box.setMinimumWidth(size);
        box.setMinimumHeight(size);
    }

    private int themeColor(int attrRes) {
        TypedValue value = new TypedValue();
        // If the theme does not define the attribute the result is 0, which is fully transparent.
        if (!getTheme().resolveAttribute(attrRes, value, true)) return 0;
        // A reference to a colour resource is looked up with getColor; an inline colour is already
        // held in data.
        return value.resourceId != 0 ? getColor(value.resourceId) : value.data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so getInstance already returns this activity during the rest of setup.
        instance = this;
        initThemeColors();
        setupSystemBars();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(C_BG);
        topBarHome = topBar("Home");
        pageHome = page(topBarHome);
        // Builds pageSettings, which the root receives next.
        initTemplateShell();
        pageMine = page(topBar("Mine"));
        // Pages go in as home, settings, mine; setupNav adds the bar after them, so the bar draws
        // on top.
        root.addView(pageHome);
        root.addView(pageSettings);
        root.addView(pageMine);
        setContentView(root);
        // The login card has to be the home column's first card, before the status card.
        bindLoginCard();
        LinearLayout status = card(column(pageHome));
        gameValue = text(status, "", 15, C_TEXT);
        ballValue = text(status, "", 15, C_SUB);
        text(status, "Floating ball", 16, C_BLUE)
                .setOnClickListener(v -> verifyThen(AuthClient.cachedKami(this), this::startBall));
        // Each creation of the activity adds one to the app-opened count.
        bump(KEY_OPEN);
        bindMineInfoCard();
        // Starts on page 0, which is home.
        setupNav(0);
        // Runs after both cards exist, because it hides the login card and its callback updates
        // the profile card.
        refreshAuthGate();
        fetchRemoteInfo();
        // When a chat notification launched the activity, it opens straight on the message centre.
        handleOpenChat(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Only the activity that is still current clears the reference, so a newer activity that
        // already replaced it keeps its place.
        if (instance == this) instance = null;
        NotifyLayout.removeAvatarChangedListener(avatarListener);
        AuthClient.stopHeartbeat();
        AuthExpiryWatcher.stop();
        // Removes the queued status loop and anything else posted on the handler, so nothing runs
        // against the destroyed views.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ---------- shell helpers: pages, bars and cards built in code ----------

    /** A page: a BounceScrollView around a column that starts with the page's top bar. */
    private View page(View topBar) {
        BounceScrollView scroll = new BounceScrollView(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // The 120dp of bottom padding lets the last card scroll up from under the floating tab
        // bar.
        column.setPadding(dp(16), 0, dp(16), dp(120));
        column.addView(topBar);
        scroll.addView(column);
        return scroll;
    }

    /** The column inside a page, where its cards go. */
    private LinearLayout column(View page) {
        // Relies on the structure page builds, where the column is the scroll view's only child; a
        // view that is not a ViewGroup throws ClassCastException.
        return (LinearLayout) ((ViewGroup) page).getChildAt(0);
    }

    private View topBar(String title) {
        TextView bar = new TextView(this);
        bar.setText(title);
        bar.setTextSize(24);
        bar.setTextColor(C_TEXT);
        bar.setPadding(dp(4), dp(24), dp(4), dp(12));
        return bar;
    }

    /** A rounded card added to the column. */
    private LinearLayout card(LinearLayout column) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(16), dp(16), dp(16), dp(16));
        // Reuses styleIconBox for a rounded fill with no outline and no minimum size.
        styleIconBox(card, C_CARD_HIGH, C_STROKE, 0, dp(20), 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp(12);
        column.addView(card, lp);
        return card;
    }

    /** A line of text added to the parent. */
    private TextView text(LinearLayout parent, String value, float sizeSp, int color) {
        TextView tv = new TextView(this);
        tv.setText(value);
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        tv.setPadding(0, dp(4), 0, dp(4));
        parent.addView(tv);
        return tv;
    }

    // ---------- tabs (BottomNavigationView, keyboard, small window) ----------

    /**
     * Puts the tab bar at the bottom of the root, over the pages, and shows page. The root's insets
     * tell the keyboard's height; its size changes (a small or split window) place the bar again.
     */
    private void setupNav(int page) {
        // pageHome has to be in the root already; its parent is the root the bar is added to.
        ViewGroup root = (ViewGroup) pageHome.getParent();
        BottomNavigationView nav = new BottomNavigationView(this);
        navBar = nav;
        root.addView(nav, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        nav.setOnTabSelected(this::showPage);
        root.setOnApplyWindowInsetsListener((v, insets) -> {
            // From API 30 the IME inset gives the keyboard height directly. Before that, the
            // stable bottom inset is subtracted from the system one: for example 900 − 126 = 774
            // px of keyboard.
            int kb = Build.VERSION.SDK_INT >= 30 ? insets.getInsets(WindowInsets.Type.ime()).bottom
                    : insets.getSystemWindowInsetBottom() - insets.getStableInsetBottom();
            onKeyboardSignal(kb > 0, kb);
            // The insets go back unchanged, so child views still receive them.
            return insets;
        });
        root.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Only a real change of size places the bar again. The call is posted so that it reads
            // the new size after layout; a layout at the same size does nothing.
            if (r - l != rootW || b - t != rootH) v.post(this::resetNavGeometry);
        });
        // The first placement can run before the root has been measured. The sizes then read 0,
        // and the first real layout differs from that and places the bar again.
        resetNavGeometry();
        nav.commit(page);
    }

    /** Shows page 0 (home), 1 (settings) or 2 (mine) and hides the others. */
    private void showPage(int page) {
        View[] pages = {pageHome, pageSettings, pageMine};
        // An index outside 0 to 2 hides every page and then throws ArrayIndexOutOfBoundsException
        // at the next line.
        for (int i = 0; i < pages.length; i++) pages[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
        currentPage = pages[page];
    }

    /**
     * Reads the root's size and how far its bottom sits above the window's (windowShrunk, which the
     * keyboard must pass before it covers the root), sets the bar's margin (smaller in a small
     * window), then fits the pages and moves the bar above what the keyboard covers.
     */
    private void resetNavGeometry() {
        View root = (View) navBar.getParent();
        rootW = root.getWidth();
        rootH = root.getHeight();
        int[] at = new int[2];
        root.getLocationInWindow(at);
        // Example: a decor 2400 px tall with a root at y 0 that is 1800 px tall leaves a gap of
        // 600 px; a negative result is treated as 0.
        windowShrunk = Math.max(0, getWindow().getDecorView().getHeight() - at[1] - rootH);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) navBar.getLayoutParams();
        // A small window gets an 8dp margin and any other window 16dp; the layout params are only
        // set again when the margin changes.
        int margin = dp(inSmallWindow() ? 8 : 16);
        if (lp.bottomMargin != margin || lp.leftMargin != margin) {
            lp.setMargins(margin, 0, margin, margin);
            navBar.setLayoutParams(lp);
        }
        // Only keyboard height beyond the gap covers the root: a 900 px keyboard with a 600 px gap
        // covers 300 px.
        int covered = Math.max(0, kbH - windowShrunk);
        for (View page : new View[]{pageHome, pageSettings, pageMine}) {
            // While part of the root is covered, each page is capped at the visible height, for
            // example 1800 − 300 = 1500 px; 0 restores the full height.
            limitScrollHeight(page, covered > 0 ? rootH - covered : 0);
        }
        // The bar glides to its new position rather than jumping there.
        animateEffKb(covered);
    }

    /** The bar rises by the part of the root the keyboard covers, as animated in effKb. */
    private void applyNavTranslation() {
        // A negative translation moves the bar up by the animated covered height.
        navBar.setTranslationY(-effKb);
    }

    /** The keyboard shows with height px, or hides. */
    void onKeyboardSignal(boolean visible, int height) {
        // A negative height counts as 0. An unchanged height returns early, so repeated inset
        // callbacks do not restart the glide.
        int h = visible ? Math.max(0, height) : 0;
        if (h == kbH) return;
        kbH = h;
        resetNavGeometry();
    }

    /** Glides effKb to target in KB_MS, moving the bar with it. */
    private void animateEffKb(float target) {
        // A running glide is cancelled, and the next one starts from wherever effKb stopped, so an
        // open followed quickly by a close stays smooth.
        if (kbAnim != null) kbAnim.cancel();
        // If the target equals effKb there is nothing to animate, and the cancelled glide leaves
        // the bar where it is.
        if (target == effKb) return;
        kbAnim = ValueAnimator.ofFloat(effKb, target);
        kbAnim.setDuration(KB_MS);
        kbAnim.addUpdateListener(a -> {
            effKb = (float) a.getAnimatedValue();
            applyNavTranslation();
        });
        kbAnim.start();
    }

    /** Caps view's height at maxHeight px, so it scrolls above the keyboard; 0 lifts the cap. */
    private void limitScrollHeight(View view, int maxHeight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Without a cap the page goes back to MATCH_PARENT.
        int height = maxHeight > 0 ? maxHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /** In split screen, or a window under 480dp tall. */
    private boolean inSmallWindow() {
        // A rootH of 0 means the root has not been measured yet, and that does not count as small.
        return isInMultiWindowMode() || (rootH > 0 && rootH < dp(480));
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // navBar is null until setupNav has run, and the mode may change before then.
        if (navBar != null) resetNavGeometry();
    }

    // ---------- card-key login ----------

    /** The login card (hidden while a cached key is checked again) and its button. */
    private LinearLayout loginCard;
    private TextView btnLogin;
    /** Whether the paste icon shows its "pasted" background. */
    private boolean pasteShown = false;

    private void bindLoginCard() {
        loginCard = card(column(pageHome));
        text(loginCard, "Card key login", 18, C_TEXT);
        inputRow = new LinearLayout(this);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        etCard = new EditText(this);
        etCard.setHint("Card key");
        etCard.setSingleLine(true);
        etCard.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The password variation hides the key until the eye button toggles it.
        etCard.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputRow.addView(etCard, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // iconButton adds to inputRow, so the row has to exist first; the eye comes before the
        // paste button.
        btnEye = iconButton(android.R.drawable.ic_menu_view, "Show key");
        pasteIv = iconButton(android.R.drawable.ic_menu_edit, "Paste");
        loginCard.addView(inputRow);
        btnLogin = text(loginCard, "Log in", 16, C_ON_PRIMARY_CONTAINER);
        btnLogin.setGravity(Gravity.CENTER);
        styleIconBox(btnLogin, C_PRIMARY_CONTAINER, C_STROKE, dp(48), dp(24), 0);
        // The Done/Enter listener gets the same button, so both ways of submitting disable and
        // restore it in the same way.
        btnLogin.setOnClickListener(new MainActivity$11(this, btnLogin));
        etCard.setOnEditorActionListener(new MainActivity$12(this, btnLogin));
        // The touch listener consumes every event, so the click listener below only runs when
        // eyeTouched calls performClick on release.
        btnEye.setOnTouchListener(new MainActivity$13(this));
        btnEye.setOnClickListener(v -> toggleKeyVisible());
        pasteIv.setOnClickListener(new MainActivity$14(this));
        etCard.addTextChangedListener(new MainActivity$15(this));
    }

    /** A square icon button added to the input row. */
    private ImageView iconButton(int icon, String description) {
        ImageView iv = new ImageView(this);
        iv.setImageResource(icon);
        iv.setContentDescription(description);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int size = dp(44);
        styleIconBox(iv, C_CARD_HIGHEST, C_STROKE, size, dp(12), dp(1));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = dp(8);
        // Always added to inputRow, after whatever the row already holds.
        inputRow.addView(iv, lp);
        return iv;
    }

    /** The eye's press feedback (MainActivity$13); a release taps it. */
    boolean eyeTouched(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // A press fades the fill to the stroke colour, and a release or cancel fades it back; only
        // a release counts as a tap.
        if (action == MotionEvent.ACTION_DOWN) {
            fadeEyeBg(C_CARD_HIGHEST, C_STROKE);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            fadeEyeBg(C_STROKE, C_CARD_HIGHEST);
            if (action == MotionEvent.ACTION_UP) v.performClick();
        }
        // Consuming every event stops the view's own click handling, and performClick takes its
        // place.
        return true;
    }

    private void toggleKeyVisible() {
        pwdVisible = !pwdVisible;
        etCard.setTransformationMethod(pwdVisible
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Changing the transformation moves the cursor, so it is put back at the end of the text.
        etCard.setSelection(etCard.length());
        btnEye.setImageResource(pwdVisible ? android.R.drawable.ic_secure : android.R.drawable.ic_menu_view);
        btnEye.setContentDescription(pwdVisible ? "Hide key" : "Show key");
    }

    /** The key field's watcher (MainActivity$15): an edit ends the pasted state. */
    void cardTextChanged() {
        cardPasted = false;
        updatePasteIcon();
    }

    private void updatePasteIcon() {
        // An empty field never shows the pasted look, even while cardPasted is true.
        boolean pasted = cardPasted && etCard.length() > 0;
        // When the look is unchanged, no fade starts.
        if (pasted == pasteShown) return;
        pasteShown = pasted;
        // A paste fades the fill from the plain card colour to the primary container, and losing
        // the paste fades it back.
        fadePasteBg(pasted ? C_CARD_HIGHEST : C_PRIMARY_CONTAINER, pasted ? C_PRIMARY_CONTAINER : C_CARD_HIGHEST);
    }

    void pasteCardFromClipboard() {
        ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        // No clip, a clip with no items, or text that is only spaces all count as an empty
        // clipboard.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(this);
        String key = text == null ? "" : text.toString().trim();
        if (key.isEmpty()) {
            Toast.makeText(this, "The clipboard is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // setText fires the watcher, and the watcher clears cardPasted, so the flag is set only
        // after this line.
        etCard.setText(key);
        etCard.setSelection(key.length());
        cardPasted = true;
        updatePasteIcon();
    }

    private void fadeEyeBg(int fromColor, int toColor) {
        // The previous fade is cancelled first, so two fades never write to the same drawable.
        if (eyeBgAnim != null) eyeBgAnim.cancel();
        eyeBgAnim = fadeBg(btnEye, fromColor, toColor);
    }

    private void fadePasteBg(int fromColor, int toColor) {
        if (pasteBgAnim != null) pasteBgAnim.cancel();
        pasteBgAnim = fadeBg(pasteIv, fromColor, toColor);
    }

    /** Animates the fill of a view's background made by styleIconBox. */
    private ValueAnimator fadeBg(View view, int fromColor, int toColor) {
        // The background has to be a GradientDrawable, as styleIconBox sets it; any other kind
        // throws ClassCastException.
        GradientDrawable bg = (GradientDrawable) view.getBackground();
        ValueAnimator anim = ValueAnimator.ofArgb(fromColor, toColor);
        anim.setDuration(180);
        anim.addUpdateListener(a -> bg.setColor((int) a.getAnimatedValue()));
        anim.start();
        return anim;
    }

    void submitCard(TextView btnLogin) {
        // The key is trimmed, so a key made only of spaces is refused as empty.
        String key = etCard.getText().toString().trim();
        verifyThen(key, () -> {
            // The button stays disabled until a callback calls resetLoginBtn, so a second tap
            // cannot start another check.
            btnLogin.setEnabled(false);
            btnLogin.setText("Checking…");
            showLoginLoading();
            AuthClient.login(this, key, new MainActivity$16(this, btnLogin));
        });
    }

    /** Runs then for a key that is not empty; an empty key is refused at once. */
    private void verifyThen(String cardKey, Runnable then) {
        // cardKey must not be null; isEmpty on null throws NullPointerException.
        if (cardKey.isEmpty()) {
            showAuthError("Card key", "Enter a card key first.", () -> etCard.requestFocus());
            return;
        }
        then.run();
    }

    private void showLoginLoading() {
        // Any earlier loading dialog is closed first, so at most one is open.
        dismissLoginLoading();
        LinearLayout box = new LinearLayout(this);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(dp(24), dp(24), dp(24), dp(24));
        box.addView(new ProgressBar(this));
        text(box, "Checking the card key…", 15, C_TEXT).setPadding(dp(16), 0, 0, 0);
        // It cannot be cancelled, so only dismissLoginLoading closes it.
        loginLoadingDlg = new AlertDialog.Builder(this).setView(box).setCancelable(false).show();
    }

    void dismissLoginLoading() {
        // Does nothing when no dialog is showing; the field is set to null in either case.
        if (loginLoadingDlg != null && loginLoadingDlg.isShowing()) loginLoadingDlg.dismiss();
        loginLoadingDlg = null;
    }

    void resetLoginBtn(TextView btnLogin) {
        btnLogin.setEnabled(true);
        btnLogin.setText("Log in");
    }

    /** A refused or failed check (MainActivity$16.onFail): the login card is back, ready again. */
    void onAuthFail(TextView btnLogin, int code, String msg) {
        dismissLoginLoading();
        resetLoginBtn(btnLogin);
        // Showing the card again matters when the failed check was of a cached key, since the card
        // was hidden during that check.
        loginCard.setVisibility(View.VISIBLE);
        // Example: code 403 with the message "expired" reads "expired (403)".
        showAuthError("Login failed", msg + " (" + code + ")");
    }

    void showAuthError(String title, String message) {
        showAuthError(title, message, null);
    }

    private void showAuthError(String title, String message, Runnable action) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("OK", (d, which) -> {
                    // A given action runs only on OK; dismissing with back skips it.
                    if (action != null) action.run();
                }).show();
    }

    /** A cached key for this device is checked again; without one the login card shows. */
    private void refreshAuthGate() {
        // With a cached key the login card stays hidden while autoVerify checks the key again, and
        // the MainActivity$16 callback either finishes the login or brings the card back.
        boolean cached = AuthClient.hasValidKami(this);
        loginCard.setVisibility(cached ? View.GONE : View.VISIBLE);
        if (cached) AuthClient.autoVerify(this, new MainActivity$16(this, btnLogin));
        else AuthClient.clear(this);
    }

    // ---------- remote info (update and notice dialogs) ----------

    private void fetchRemoteInfo() {
        AuthClient.fetchIni(this, (code, version, updateShow, updateUrl, force, appName, appQq, free) -> {
            // Any code other than 200 is ignored, so the mode and the dialogs stay as they were.
            if (code != 200) return;
            freeMode = free;
            applyServerGate();
            // The dialog appears only for a newer server version; an equal or older version shows
            // nothing.
            if (compareVersions(version, appVersion()) > 0) showUpdateDialog(version, updateShow, force, updateUrl);
        });
        AuthClient.fetchNotice(this, (code, title, body, time) -> {
            if (code != 200 || body.isEmpty()) return;
            // An all-digit time is read as seconds since 1970 and formatted; any other time text
            // is shown unchanged below the body.
            showNoticeDialog(title, body + "\n\n" + (time.matches("\\d+") ? fmtTime(Long.parseLong(time)) : time));
        });
    }

    /** The manifest's versionName. */
    private String appVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "", and compareVersions reads that as 0, so any server
            // version with a non-zero part counts as newer.
            return "";
        }
    }

    /** Compares dotted versions part by part as numbers. */
    static int compareVersions(String a, String b) {
        // Missing parts count as 0, so 1.2 equals 1.2.0. Example: 1.10 against 1.9 compares 10
        // with 9 and returns a positive number.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        // Non-digits are removed from a part, so "2b" reads as 2 and "beta" as 0; digits too large
        // for an int throw NumberFormatException.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Free mode, when the server reports it, needs no key. */
    private void applyServerGate() {
        // Free mode is only ever switched on here, and a server without it changes nothing.
        if (!freeMode) return;
        AuthExpiryWatcher.setFree(true);
        loginCard.setVisibility(View.GONE);
    }

    private void showUpdateDialog(String version, String notes, boolean force, String url) {
        forceUpdateShown = force;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Update " + version)
                .setMessage(notes).setCancelable(!force).setPositiveButton("Download", null);
        // A forced update has no Later button and cannot be cancelled, so it blocks the app.
        if (!force) builder.setNegativeButton("Later", null);
        AlertDialog dialog = builder.show();
        // Set after show so that a tap does not close a forced update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new MainActivity$$ExternalSyntheticLambda1(this, url, force, dialog));
    }

    private void showNoticeDialog(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    /** Seconds since 1970 as local date and time. */
    private String fmtTime(long time) {
        // Seconds are multiplied by 1000 for Date. The format uses the device's time zone, and
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time * 1000));
    }

    /** The update dialog's download button: opens the link; a forced update stays open. */
    @StringProtectedV2
    void downloadUpdate(String url, boolean force, AlertDialog dialog, View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // A forced update stays open after the link opens, so the app remains blocked.
        if (!force) dialog.dismiss();
    }

    // ---------- behind the licence (mine card) ----------

    /** The key is accepted and bound: the login card gives way and the key is watched. */
    void onLoginPassed() {
        dismissLoginLoading();
        resetLoginBtn(btnLogin);
        loginCard.setVisibility(View.GONE);
        // The profile card reads the chat state that the binding has just set up.
        refreshProfileCard();
        // The heartbeat and the expiry watcher share one listener object.
        MainActivity$27 listener = new MainActivity$27(this);
        AuthClient.startHeartbeat(this, listener);
        AuthExpiryWatcher.start(this, listener);
    }

    /** An expiry, ban, failed heartbeat or lost network (MainActivity$27): back to the login. */
    void onLicenceLost(String reason) {
        // Everything is torn down first (heartbeat, watcher, stored auth, chat binding); only then
        // does the UI return to the login state on the home page.
        AuthClient.stopHeartbeat();
        AuthExpiryWatcher.stop();
        AuthClient.clear(this);
        ChatClient.unbind();
        loginCard.setVisibility(View.VISIBLE);
        refreshProfileCard();
        showPage(0);
        // Known reason codes map to fixed texts, and any other reason is shown as it arrived.
        String text = reason.equals(AuthExpiryWatcher.REASON_CARD) ? "The card key has expired."
                : reason.equals(AuthExpiryWatcher.REASON_BAN) ? "The card key is no longer accepted."
                : reason.equals(AuthExpiryWatcher.REASON_NET) ? "The network is gone." : reason;
        showAuthError("Logged out", text);
    }

    /** The mine page's card: avatar, name (tap to rename), account number and the key's expiry. */
    private void bindMineInfoCard() {
        LinearLayout card = card(column(pageMine));
        avatarIv = new ImageView(this);
        avatarIv.setContentDescription("Avatar");
        avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A 72dp box with a 36dp radius makes a circle, and clipToOutline trims the picture to it.
        styleIconBox(avatarIv, C_PRIMARY_CONTAINER, C_STROKE, dp(72), dp(36), dp(1));
        avatarIv.setClipToOutline(true);
        // A tap on the avatar checks the photos permission and then opens the picker.
        avatarIv.setOnClickListener(v -> requestStartupPermissions());
        card.addView(avatarIv, new LinearLayout.LayoutParams(dp(72), dp(72)));
        nameTv = text(card, "", 20, C_TEXT);
        avSubTv = text(card, "", 14, C_SUB);
        TextView rename = text(card, "Rename", 15, C_BLUE);
        rename.setOnClickListener(v -> {
            // Renaming needs a bound chat; without one the tap does nothing.
            if (ChatClient.isBound()) showNameDialog();
        });
        // Kept in a field so that onDestroy removes the same object it registered.
        avatarListener = new MainActivity$10(this);
        NotifyLayout.addAvatarChangedListener(avatarListener);
        refreshProfileCard();
    }

    private void refreshProfileCard() {
        boolean bound = ChatClient.isBound();
        nameTv.setText(bound ? ChatClient.myName() : "Not logged in");
        // Example: bound as number 1234 with a never-expiring key, it shows "No. 1234" followed by
        // "Never expires".
        avSubTv.setText(bound ? "No. " + ChatClient.uniqueNo() + "\n" + fmtVip(AuthClient.cachedVip(this))
                : "Log in with a card key on the home page");
        refreshAvatarPreview();
    }

    private String fmtVip(long vip) {
        // VIP_FOREVER is checked first; any other value is passed to fmtTime as seconds.
        if (vip == AuthClient.VIP_FOREVER) return "Never expires";
        return "Expires " + fmtTime(vip);
    }

    // ---------- profile (name and avatar) ----------

    private static final int REQUEST_PICK_AVATAR = 1002;
    private static final int REQUEST_STORAGE = 1003;
    /**
     * Set once the photos permission has been refused for good; after that the user is sent to
     * settings rather than asked again.
     */
    private static final String KEY_STORAGE_DENIED = "storage_denied";
    /**
     * The longest name accepted, counted in UTF-16 units after trimming.
     */
    private static final int NAME_MAX = 16;
    private NotifyLayout.AvatarChangedListener avatarListener;

    private void showNameDialog() {
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setHint("1 to " + NAME_MAX + " characters");
        // The field starts with the current name.
        input.setText(ChatClient.myName());
        new AlertDialog.Builder(this)
                .setTitle("Rename")
                .setView(input)
                .setPositiveButton("Save", new MainActivity$$ExternalSyntheticLambda0(this, input))
                .setNegativeButton("Cancel", null)
                .show();
    }

    @StringProtectedV2
    void saveName(EditText input, DialogInterface dialog, int which) {
        String name = input.getText().toString().trim();
        // An empty name or one over NAME_MAX is refused here without a server call; being a plain
        // positive button, it closes the dialog either way.
        if (name.isEmpty() || name.length() > NAME_MAX) {
            Toast.makeText(this, name.isEmpty() ? "Enter a name" : "At most " + NAME_MAX + " characters",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The server can still refuse the name; its error text appears in a toast and the card
        // stays as it was.
        ChatClient.setName(name, new ChatClient.NameCallback() {
            @Override
            public void onOk(String saved) {
                refreshProfileCard();
                Toast.makeText(MainActivity.this, "Name saved", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String err) {
                Toast.makeText(MainActivity.this, err, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Asks for the photos permission where it is needed, then opens the image picker. */
    private void requestStartupPermissions() {
        // From API 33 the images permission is used, and on earlier versions the storage
        // permission.
        String perm = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) {
            openAvatarPicker();
        } else if (prefs().getBoolean(KEY_STORAGE_DENIED, false) && !shouldShowRequestPermissionRationale(perm)) {
            Toast.makeText(this, "Allow photos in the app's settings", Toast.LENGTH_LONG).show();
        } else {
            requestPermissions(new String[]{perm}, REQUEST_STORAGE);
        }
    }

    private void openAvatarPicker() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_AVATAR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored, and so is an empty result, which an interrupted request
        // can give.
        if (requestCode != REQUEST_STORAGE || permissions.length == 0) return;
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // A refusal with no rationale to show is permanent: remember it and stop asking.
        prefs().edit().putBoolean(KEY_STORAGE_DENIED,
                !granted && !shouldShowRequestPermissionRationale(permissions[0])).apply();
        if (granted) openAvatarPicker();
        else Toast.makeText(this, "Photos permission refused", Toast.LENGTH_SHORT).show();
    }

    /** Stores the picked image as the avatar; NotifyLayout then tells the listeners. */
    private void onAvatarPicked(Intent data) {
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data that is not an image; that case joins the same
            // toast as an unreadable stream.
            if (bitmap == null) throw new IOException("not an image");
            NotifyLayout.saveAvatar(this, bitmap);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "Can't read that image", Toast.LENGTH_SHORT).show();
        }
    }

    void refreshAvatarPreview() {
        // The avatar is refreshed from NotifyLayout each time, whether or not an image has been
        // saved.
        avatarIv.setImageBitmap(NotifyLayout.loadAvatar(this));
    }

    // ---------- floating ball and status ----------

    /** The game's package name; the status shows whether a process of it runs. */
    public static String GAME_PACKAGE;
    private static final long STATUS_MS = 2000L;
    /**
     * A single Runnable, so removeCallbacks can find and drop the queued turn.
     */
    private final Runnable statusLoop = new MainActivity$1(this);
    private View ball;

    /**
     * Shows the floating ball over other apps; a tap on it brings this activity to the front.
     * Without the overlay permission the user is told and sent to the system's settings for it.
     */
    void startBall() {
        if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(this, "Allow display over other apps for the ball", Toast.LENGTH_LONG).show();
            openOverlaySettings();
            return;
        }
        // There is at most one ball; a call while it is showing does nothing.
        if (ball != null) return;
        Context app = getApplicationContext();
        TextView view = new TextView(app);
        // A 48dp side with a 24dp radius gives a round blue ball.
        styleIconBox(view, C_BLUE, 0, dp(48), dp(24), 0);
        view.setOnClickListener(v -> {
            bump(KEY_OPEN);
            // NEW_TASK is required to start an activity from the application context, and
            // REORDER_TO_FRONT brings an existing instance forward rather than creating another.
            app.startActivity(new Intent(app, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        });
        // The overlay never takes key focus, so typing still goes to the app beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(dp(48), dp(48),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchored at the top left, 160dp down from the top.
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.y = dp(160);
        ((WindowManager) app.getSystemService(WINDOW_SERVICE)).addView(view, lp);
        ball = view;
        bump(KEY_BALL);
        // Refreshes the status at once, so the new ball count shows without waiting for the loop.
        refreshStatus();
    }

    private void openOverlaySettings() {
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used; the permission is checked again directly.
        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            if (Settings.canDrawOverlays(this)) startBall();
        }
        if (requestCode == REQUEST_PICK_AVATAR && resultCode == RESULT_OK && data != null) onAvatarPicked(data);
    }

    private boolean isGameRunning() {
        List<ActivityManager.RunningAppProcessInfo> running =
                ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
        // A null list is read as no game running.
        if (running == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : running) {
            // Cutting at ':' removes a sub-process suffix, so a process named "pkg:remote" matches
            // "pkg".
            if (process.processName.split(":")[0].equals(GAME_PACKAGE)) return true;
        }
        return false;
    }

    /** One turn of the loop: refresh now, come again in STATUS_MS (run by MainActivity$1). */
    void startStatusLoop() {
        // Removing first keeps a single queued turn, even if this runs again before the delay is
        // over.
        uiHandler.removeCallbacks(statusLoop);
        refreshStatus();
        uiHandler.postDelayed(statusLoop, STATUS_MS);
    }

    private void refreshStatus() {
        gameValue.setText(isGameRunning() ? "Game: running" : "Game: not running");
        ballValue.setText("Ball shown: " + prefs().getInt(KEY_BALL, 0)
                + "   App opened: " + prefs().getInt(KEY_OPEN, 0));
    }

    private void bump(String key) {
        // Reads, adds one and writes back; apply updates the in-memory value at once, so bumps in
        // a row each see the previous one.
        prefs().edit().putInt(key, prefs().getInt(key, 0) + 1).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume restarts the loop, and onPause below stops it, so the status only updates while
        // the activity is visible.
        startStatusLoop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHandler.removeCallbacks(statusLoop);
    }

    // ---------- message centre ----------

    /** The message centre panel on the template page. */
    NotifyLayout notifyLayout;

    /** The push connection's standing notification. */
    private static final int PUSH_NOTIFICATION_ID = 1;

    /** Starts the chat's push connection and the mention notifications (the binding reported push on). */
    void ensurePushService() {
        ChatClient.startPush();
        MentionNotifier.init(getApplicationContext());
        // Posted with the same id on each call, so it replaces the earlier notification instead of
        // adding another.
        postChatNotification();
    }

    /** Shows that the push connection runs; tapping it opens the message centre. */
    private void postChatNotification() {
        MentionNotifier.ensureChannel(this);
        // Ongoing, so the user cannot swipe it away.
        getSystemService(NotificationManager.class).notify(PUSH_NOTIFICATION_ID, MentionNotifier.builder(this)
                .setContentTitle("Chat connected").setContentText("Mentions of you show here").setOngoing(true).build());
    }

    /** The intent of the chat's notifications: it opens this activity on the message centre. */
    static PendingIntent openChatIntent(Context c) {
        // The boolean KEY_OPEN extra marks the intent for handleOpenChat, and SINGLE_TOP sends it
        // to onNewIntent when this activity is already on top.
        Intent i = new Intent(c, MainActivity.class).putExtra(KEY_OPEN, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with UPDATE_CURRENT makes every call share one PendingIntent, with its
        // extras refreshed.
        return PendingIntent.getActivity(c, 0, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** An intent asking for the chat shows the template page, scrolled to the message centre. */
    private void handleOpenChat(Intent intent) {
        // This also runs for the launch intent, which has no such extra when the app is opened
        // normally.
        if (intent == null || !intent.getBooleanExtra(KEY_OPEN, false)) return;
        showPage(1);
        // The page scrolls to its focused child, once laid out if it is not yet.
        notifyLayout.requestFocus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent up to date for any later reads.
        setIntent(intent);
        handleOpenChat(intent);
    }

    /**
     * Scroll view whose child follows a finger dragged past either end, against growing
     * resistance, and springs back with a slight overshoot on release.
     */
    static class BounceScrollView extends ScrollView {
        /**
         * The child's furthest travel, in dp; rubber() approaches it but never reaches it.
         */
        private static final float MAX_PULL_DP = 230f;
        /**
         * The share of each finger move that is added to the raw pull.
         */
        private static final float FOLLOW = 0.85f;
        /**
         * Steepness of the resistance curve: a larger value stiffens it sooner.
         */
        private static final float RUBBER = 0.75f;
        private static final float OVERSHOOT = 1.15f;
        private static final long SPRING_DURATION = 430L;

        private final float maxPull = UiScale.dp(getContext(), MAX_PULL_DP);
        private float lastY;
        private boolean dragging;
        private float rawPull;
        private float appliedPull;
        private ValueAnimator animator;

        static {
            ContextWrappperk.l();
        }

        BounceScrollView(Context context) {
            super(context);
            // fillViewport lets a short page still stretch to full height.
            setFillViewport(true);
            // The platform edge glow is turned off, since this class draws its own pull.
            setOverScrollMode(OVER_SCROLL_NEVER);
            setVerticalScrollBarEnabled(false);
        }

        static native void access$0(BounceScrollView view, float pull);

        static native float access$1(BounceScrollView view);

        static native void access$2(BounceScrollView view);

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    cancelAnim();
                    // lastY is reset on every press, so the first move is measured from where the
                    // finger went down.
                    lastY = event.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float dy = event.getY() - lastY;
                    lastY = event.getY();
                    // Once a pull has begun it continues even if the content could scroll. A pull
                    // only begins at the edge the finger is moving away from.
                    if (rawPull != 0f || canPull(dy)) {
                        // Example: a finger move of 20 px adds 17 px of raw pull.
                        float next = rawPull + dy * FOLLOW;
                        // The pull stops at rest and never crosses it; then plain scrolling resumes.
                        rawPull = rawPull > 0f ? Math.max(0f, next) : rawPull < 0f ? Math.min(0f, next) : next;
                        dragging = rawPull != 0f;
                        applyPull();
                        // The move is consumed, so the scroll view does not scroll while a pull is
                        // on.
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // A release with some pull left springs back; the scroll view still receives
                    // the up event below.
                    if (rawPull != 0f) springBack();
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(event);
        }

        /** Down past the top edge, or up past the bottom edge. */
        private boolean canPull(float distance) {
            // A positive distance (finger moving down) needs the top reached, and a negative one
            // the bottom.
            return distance > 0f ? !canScrollVertically(-1) : distance < 0f && !canScrollVertically(1);
        }

        /** Resistance that grows with the pull, never past maxPull. */
        private float rubber(float distance) {
            // reach = 1 − e^(−|d|·0.75/maxPull). With maxPull at 230 px, a raw pull of 230 px
            // gives about 0.53, so the child moves about 121 px.
            float reach = 1f - (float) Math.exp(-Math.abs(distance) * RUBBER / maxPull);
            return Math.signum(distance) * maxPull * reach;
        }

        private void applyPull() {
            appliedPull = rubber(rawPull);
            View child = getChildAt(0);
            if (child != null) child.setTranslationY(appliedPull);
        }

        private void springBack() {
            cancelAnim();
            // The raw pull is what animates, so the rubber curve shapes the return as well; the
            // overshoot carries it briefly past rest before it settles.
            animator = ValueAnimator.ofFloat(rawPull, 0f);
            animator.setDuration(SPRING_DURATION);
            animator.setInterpolator(new OvershootInterpolator(OVERSHOOT));
            animator.addUpdateListener(a -> {
                rawPull = (float) a.getAnimatedValue();
                applyPull();
                // At the end everything is set to zero, so no fractional offset stays on the
                // child.
                if (a.getAnimatedFraction() >= 1f) reset();
            });
            animator.start();
        }

        private void reset() {
            rawPull = 0f;
            appliedPull = 0f;
            dragging = false;
            View child = getChildAt(0);
            if (child != null) child.setTranslationY(0f);
        }

        private void cancelAnim() {
            // Cancelling sends no further update, so the pull stays where the animation stopped
            // until the next move or spring.
            if (animator != null) animator.cancel();
            animator = null;
        }
    }
}
