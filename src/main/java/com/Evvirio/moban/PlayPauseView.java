package com.Evvirio.moban;

import android.content.Context;
import android.view.View;

/** A plain play/pause control. */
public class PlayPauseView extends View {
    public PlayPauseView(Context context) {
        super(context);
    }
}
