package com.Evvirio.ui;

import android.view.View;

/**
 * Handles clicks for one tab item, identified by its fixed index.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final BottomNavigationView owner;
    public final int index;

    public ItemClickListener(BottomNavigationView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        owner.itemClicked(index, view);
    }
}
