package com.Evvirio.ui;

import Epic.ProtectApp.ContextWrappperk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Evvirio.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringProtectedV2;

/**
 * The main tab bar: a capsule holding one item per tab, with a spring-animated
 * pill indicator.
 */
public class BottomNavigationView extends FrameLayout {

    /**
     * Receives the position of the chosen tab, in the same order the items were added as children.
     */
    @FunctionalInterface
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    // Encoded string table read by the native string lookup.
    private static short[] $;

    static {
        // Runs once at class load, before the table is assigned and before any instance is built.
        ContextWrappperk.l();
        // Keep this at 17 entries, because the typeface lookup in the constructor passes 0 and 17
        // as its bounds.
        $ = new short[]{7479, 7461, 7466, 7479, 7529, 7479, 7457, 7478, 7469, 7458, 7529, 7465, 7457, 7456, 7469, 7473,
                7465};
    }

    /**
     * The labels and icons arrays are indexed in parallel. The item loop runs over labels.length,
     * so both arrays must stay the same size.
     */
    private final String[] labels = new String[3];
    private final int[] icons = {R.drawable.ic_home, R.drawable.ic_settings, R.drawable.ic_person};
    private final List<LinearLayout> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final GradientDrawable capsule = new GradientDrawable();
    private final int[] screenLocation = new int[2];

    /**
     * This is the pixel distance a finger must travel before movement counts as a drag rather than
     * a tap.
     */
    private final int touchSlop;
    private final SpringValue leftEdge;
    private final SpringValue rightEdge;
    private final SpringValue press;

    private boolean dragging;
    private boolean pressing;
    private float downX;
    private float lastX;
    private float dragLeft;
    private int dragIndex;

    private boolean ready;

    private int indicatorIndex;
    private int selectedIndex;

    /**
     * All colors are ARGB with full alpha.
     */
    private int containerColor = 0xffe5deed;
    private int pillColor = 0xffdad3e2;
    private int pillPressColor = 0xffc6c0d0;
    private int activeColor = 0xff1f1d22;
    private int inactiveColor = 0xff45414c;

    /**
     * This is never null, because setOnTabSelected swaps a null listener for a fresh default one.
     */
    private OnTabSelectedListener onTabSelected = new DefaultTabListener();

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    @StringProtectedV2
    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        labels[0] = context.getString(R.string.tab_home);
        labels[1] = context.getString(R.string.tab_settings);
        labels[2] = context.getString(R.string.tab_mine);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        leftEdge = new SpringValue(1f, new ViewRefresher(this));
        rightEdge = new SpringValue(1f, new ViewRefresher(this));
        // The press spring rests at 0.001, the same value setPress uses for released.
        press = new SpringValue(0.001f, new ViewRefresher(this));

        for (int i = 0; i < labels.length; i++) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            // Only horizontal padding is set, so the height comes from the icon, the margin and
            // the label.
            int padding = dp(10);
            item.setPadding(padding, 0, padding, 0);
            item.setClickable(true);
            item.setFocusable(true);
            item.setContentDescription(labels[i]);

            ImageView icon = new ImageView(context);
            icon.setImageResource(icons[i]);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The item itself is a single accessible control; decorative child
            // views are not announced separately.
            icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            item.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));

            TextView label = new TextView(context);
            label.setText(labels[i]);
            label.setGravity(Gravity.CENTER);
            // Dropping font padding keeps the label tight under the icon, and the 2dp top margin
            // below sets the gap.
            label.setIncludeFontPadding(false);
            label.setMaxLines(1);
            label.setTypeface(Typeface.create($(0, 17, 7492).intern(), Typeface.NORMAL));
            label.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(2);
            item.addView(label, lp);

            final int index = i;
            // Each listener holds this view and a fixed index, so every item reports which tab it
            // is.
            item.setOnClickListener(new ItemClickListener(this, index));
            item.setOnTouchListener(new ItemTouchListener(this, index));

            items.add(item);
        }

        setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Clipping is off so children are not cut to this view's bounds or padding.
        setClipChildren(false);
        setClipToPadding(false);

        // The capsule is the background. If containerColor changes later, it needs setColor again.
        setBackground(capsule);
        capsule.setColor(containerColor);

        // The shadow follows the rounded outline supplied below.
        setElevation(dp(8));
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // A radius of half the height makes both ends fully round: for example, 64 px tall
                // gives a 32 px radius. It is recomputed on each query, so it follows size
                // changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2f);
            }
        });

        // Children are added in index order, so child i is tab i.
        for (LinearLayout item : items) addView(item);
    }


    public OnTabSelectedListener getOnTabSelected() {
        return onTabSelected;
    }

    public void setOnTabSelected(OnTabSelectedListener listener) {
        onTabSelected = listener == null ? new DefaultTabListener() : listener;
    }

    public native int dp(float value);

    public native void update(int left, int top, int right, int bottom,
                              int indicator, int pressMode);

    public native void moveIndicator(int index, boolean canAnimate);

    public native void commit(int index);

    private void setPress(boolean pressed) {
        // With a damping ratio of 0.72 the spring is under-damped, so it overshoots slightly
        // before settling.
        press.to(pressed ? 1f : 0.001f, 0.72f, 227);
    }

    @Override
    protected native void onLayout(boolean changed, int l, int t, int r, int b);

    @Override
    protected native void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    @Override
    protected native void dispatchDraw(Canvas canvas);

    @Override
    protected native void onDetachedFromWindow();

    @Override
    public native void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info);

    // ---------- item clicks / touch ----------

    static native void _lambda$0(int index);

    native void _lambda$4$com_Evvirio_ui_BottomNavigationView(int index, View view);

    native boolean _lambda$5$com_Evvirio_ui_BottomNavigationView(int index, View view, MotionEvent event);

    public static native boolean Epic5e5e5e5e5c79930d53194277bc9de3ba(BottomNavigationView view, int index, MotionEvent event);

    public static native void Epic5e5e5e5ea2c98cb116eb4536aa2ea6ed(BottomNavigationView view, int index);

    public native boolean handleItemTouch(int index, MotionEvent event);

    public native int nearestItem(float x);

    private native float labelSizeSp();

    private native void applyItemColors();

    private native void fitLabel(TextView label, int availWidth);

    private static String $(int i0, int i1, int i2) { return ContextWrappperk.placeholder(i0, i1, i2); }

    /**
     * Interpolates each ARGB channel linearly, with the fraction clamped so that 0 gives from and
     * 1 gives to. Alpha uses >>> to avoid sign extension. For example, 0xff000000 to 0xffffffff at
     * 0.5 gives RGB 127.5, truncated to 127, so 0xff7f7f7f.
     */
    private static int blend(int from, int to, float fraction) {
        fraction = clamp(fraction, 0f, 1f);
        int a = (int) ((from >>> 24) * (1f - fraction) + (to >>> 24) * fraction);
        int r = (int) (((from >> 16) & 255) * (1f - fraction) + ((to >> 16) & 255) * fraction);
        int g = (int) (((from >> 8) & 255) * (1f - fraction) + ((to >> 8) & 255) * fraction);
        int b = (int) ((from & 255) * (1f - fraction) + (to & 255) * fraction);
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * A NaN value passes through as NaN.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Minimal Choreographer-backed damped spring with a target, velocity,
     * stiffness/damping and stopping behavior.
     */
    private static final class SpringValue implements Choreographer.FrameCallback {
        private static final float REST_VALUE = 0.5f;
        private static final float REST_VELOCITY = 0.5f;
        private static final float MAX_STEP = 0.064f;
        private static final float SUB_STEP = 0.002f;

        private final Runnable changed;

        float value;
        private float target;
        private float velocity;
        private double stiffness;
        private double damping;
        private boolean running;
        private long lastFrameNanos;

        SpringValue(float initialValue, Runnable changed) {
            this.changed = changed;
        }

        /**
         * Cancels any running animation, jumps to newValue with zero velocity, then notifies once.
         */
        void snap(float newValue) {
            stop();
            value = newValue;
            target = newValue;
            velocity = 0f;
            changed.run();
        }

        /**
         * damping = 2·ζ·√k, so ζ 0.72 and k 227 give about 2·0.72·15.07 ≈ 21.7. Retargeting while
         * running keeps the current velocity and the existing frame callback.
         */
        void to(float newTarget, float dampingRatio, float stiffnessValue) {
            target = newTarget;
            stiffness = stiffnessValue;
            damping = 2.0 * dampingRatio * Math.sqrt(stiffness);
            if (running) return;

            running = true;
            lastFrameNanos = 0;
            Choreographer.getInstance().postFrameCallback(this);
        }

        @Override
        public native void doFrame(long frameTimeNanos);

        /**
         * Does nothing when idle. The value and velocity are left where they stopped.
         */
        void stop() {
            if (!running) return;
            running = false;
            Choreographer.getInstance().removeFrameCallback(this);
        }
    }
}
