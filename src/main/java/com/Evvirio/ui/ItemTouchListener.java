package com.Evvirio.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Receives raw touch events for one tab item, whose index is fixed at creation.
 */
public final class ItemTouchListener implements View.OnTouchListener {
    public final BottomNavigationView owner;
    public final int index;

    public ItemTouchListener(BottomNavigationView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return owner.itemTouched(index, view, event);
    }
}
