package com.Evvirio.ui;

import Epic.ProtectApp.ContextWrappperk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import com.Evvirio.UiScale;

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

            // Each listener holds this view and a fixed index, so every item reports which tab it
            // is.
            item.setOnClickListener(new ItemClickListener(this, i));
            item.setOnTouchListener(new ItemTouchListener(this, i));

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

    public int dp(float value) {
        return UiScale.dp(getContext(), value);
    }

    /**
     * Moves the pill to the box left..right, top..bottom (this view's coordinates) and colours item
     * indicator as the active one. pressMode below 0 jumps there and leaves the press as it is; 0
     * glides there and releases the press; above 0 glides there pressed (a finger drags it).
     */
    public void update(int left, int top, int right, int bottom,
                              int indicator, int pressMode) {
        rect.top = top;
        rect.bottom = bottom;
        indicatorIndex = indicator;
        applyItemColors();
        if (pressMode < 0 || !ready) {
            leftEdge.snap(left);
            rightEdge.snap(right);
        } else {
            // The edge the pill moves towards leads, the other trails, so the pill stretches on the way.
            boolean toRight = left > leftEdge.value;
            leftEdge.to(left, toRight ? 0.9f : 0.75f, toRight ? 300 : 500);
            rightEdge.to(right, toRight ? 0.75f : 0.9f, toRight ? 500 : 300);
        }
        if (pressMode >= 0) setPress(pressMode > 0);
    }

    /** Puts the pill under item index, with a spring when canAnimate and the bar is laid out. */
    public void moveIndicator(int index, boolean canAnimate) {
        indicatorIndex = index;
        if (!ready) return;
        View item = items.get(index);
        update(item.getLeft(), item.getTop(), item.getRight(), item.getBottom(), index, canAnimate ? 0 : -1);
    }

    /** Selects tab index: the pill glides there and the listener hears of it. */
    public void commit(int index) {
        selectedIndex = index;
        moveIndicator(index, true);
        applyItemColors();
        onTabSelected.onTabSelected(index);
    }

    private void setPress(boolean pressed) {
        // With a damping ratio of 0.72 the spring is under-damped, so it overshoots slightly
        // before settling.
        press.to(pressed ? 1f : 0.001f, 0.72f, 227);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pad = dp(6);
        int slot = (r - l - 2 * pad) / items.size();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).layout(pad + i * slot, pad, pad + (i + 1) * slot, b - t - pad);
        }
        capsule.setCornerRadius((b - t) / 2f);
        // The pill jumps only when its item has moved inside the bar (a new size), not while dragged.
        View item = items.get(indicatorIndex);
        if (!ready || !dragging && (item.getLeft() != leftEdge.target || item.getRight() != rightEdge.target)) {
            ready = true;
            moveIndicator(indicatorIndex, false);
        }
    }

    /** Equal slots of 88dp each, narrower when the width is bounded; 64dp tall. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pad = dp(6);
        int width = resolveSize(items.size() * dp(88) + 2 * pad, widthMeasureSpec);
        int height = resolveSize(dp(64), heightMeasureSpec);
        int slot = (width - 2 * pad) / items.size();
        for (LinearLayout item : items) {
            fitLabel((TextView) item.getChildAt(1), slot - item.getPaddingLeft() - item.getPaddingRight());
            item.measure(MeasureSpec.makeMeasureSpec(slot, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - 2 * pad, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    /** The pill (grown and darkened by the press), then the items over it. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (ready) {
            float grow = dp(2) * press.value;
            float radius = (rect.bottom - rect.top) / 2f + grow;
            paint.setColor(blend(pillColor, pillPressColor, press.value));
            canvas.drawRoundRect(leftEdge.value - grow, rect.top - grow, rightEdge.value + grow,
                    rect.bottom + grow, radius, radius, paint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No frame callbacks outlive the window: each spring ends at its target.
        leftEdge.snap(leftEdge.target);
        rightEdge.snap(rightEdge.target);
        press.snap(press.target);
    }

    /** A single-choice list of tabs; each item is one clickable, selectable control. */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(1, items.size(), false,
                AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_SINGLE));
    }

    // ---------- item clicks / touch ----------

    /** The default listener: a tab chosen with nobody listening does nothing. */
    static void ignoreTab(int index) {
    }

    void itemClicked(int index, View view) {
        commit(index);
    }

    boolean itemTouched(int index, View view, MotionEvent event) {
        return handleItemTouch(index, event);
    }

    public static native boolean Epic5e5e5e5e5c79930d53194277bc9de3ba(BottomNavigationView view, int index, MotionEvent event);

    public static native void Epic5e5e5e5ea2c98cb116eb4536aa2ea6ed(BottomNavigationView view, int index);

    /**
     * A press presses the pill; a move past touchSlop turns the touch into a drag (the item's own
     * press is cancelled, so no click follows) and the pill follows the finger; releasing a drag
     * selects the item nearest the finger. A touch that stays a tap is left to the item's click.
     */
    public boolean handleItemTouch(int index, MotionEvent event) {
        LinearLayout item = items.get(index);
        float x = item.getLeft() + event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                dragIndex = index;
                dragging = false;
                pressing = true;
                setPress(true);
                return false;
            case MotionEvent.ACTION_MOVE:
                lastX = x;
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    item.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (!dragging) return false;
                int width = item.getWidth();
                dragLeft = clamp(x - width / 2f, items.get(0).getLeft(), items.get(items.size() - 1).getRight() - width);
                update((int) dragLeft, item.getTop(), (int) dragLeft + width, item.getBottom(), nearestItem(x), 1);
                return true;
            case MotionEvent.ACTION_UP:
                pressing = false;
                if (!dragging) {
                    setPress(false);
                    return false;
                }
                dragging = false;
                commit(nearestItem(x));
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressing = false;
                dragging = false;
                moveIndicator(selectedIndex, true);
                setPress(false);
                return false;
            default:
                return dragging;
        }
    }

    /** The item whose centre is closest to x (this view's coordinates). */
    public int nearestItem(float x) {
        int nearest = 0;
        for (int i = 1; i < items.size(); i++) {
            View item = items.get(i);
            View best = items.get(nearest);
            if (Math.abs((item.getLeft() + item.getRight()) / 2f - x)
                    < Math.abs((best.getLeft() + best.getRight()) / 2f - x)) nearest = i;
        }
        return nearest;
    }

    private float labelSizeSp() {
        return 12f;
    }

    /** The item under the pill in activeColor, the others in inactiveColor; the chosen one selected. */
    private void applyItemColors() {
        for (int i = 0; i < items.size(); i++) {
            LinearLayout item = items.get(i);
            int color = i == indicatorIndex ? activeColor : inactiveColor;
            ((ImageView) item.getChildAt(0)).setImageTintList(ColorStateList.valueOf(color));
            ((TextView) item.getChildAt(1)).setTextColor(color);
            item.setSelected(i == selectedIndex);
        }
    }

    /** Sets the label to labelSizeSp, shrunk in proportion when its text is wider than availWidth. */
    private void fitLabel(TextView label, int availWidth) {
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSizeSp());
        float width = label.getPaint().measureText(label.getText().toString());
        if (width > availWidth && availWidth > 0) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, label.getTextSize() * availWidth / width);
        }
    }

    private static String $(int start, int end, int key) { return ContextWrappperk.placeholder(start, end, key); }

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
            value = target = initialValue;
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

        /**
         * Integrates the damped spring over the time since the last frame (at most MAX_STEP), in
         * sub-steps of SUB_STEP. It is at rest once the distance to the target and the speed are
         * below REST_VALUE and REST_VELOCITY in hundredths of a unit (the press runs from 0 to 1,
         * so whole units would stop it half-way), or once a frame no longer moves the value at
         * float precision; then it lands on the target and stops.
         */
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running) return;
            float elapsed = lastFrameNanos == 0 ? SUB_STEP * 8 : (frameTimeNanos - lastFrameNanos) / 1e9f;
            lastFrameNanos = frameTimeNanos;
            float dt = clamp(elapsed, 0f, MAX_STEP);
            float before = value;
            for (float done = 0f; done < dt; done += SUB_STEP) {
                float step = Math.min(SUB_STEP, dt - done);
                velocity += (float) (-stiffness * (value - target) - damping * velocity) * step;
                value += velocity * step;
            }
            float distance = Math.abs(target - value);
            if (distance < REST_VALUE / 100f && Math.abs(velocity) < REST_VELOCITY / 100f
                    || dt > 0f && value == before && distance < REST_VALUE) {
                value = target;
                velocity = 0f;
                running = false;
            }
            changed.run();
            if (running) Choreographer.getInstance().postFrameCallback(this);
        }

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
