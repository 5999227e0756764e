package com.Evvirio;

import android.content.Context;

/** Converts density-independent pixels to pixels for the given context's display. */
public final class UiScale {
    private UiScale() {}

    public static int dp(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
