package com.Evvirio.ui;

/** Run by a spring whenever its value changes. */
public final class ViewRefresher implements Runnable {
    /**
     * Each spring gets its own instance, all pointing to one view.
     */
    public final BottomNavigationView owner;

    public ViewRefresher(BottomNavigationView owner) { this.owner = owner; }

    @Override
    public final void run() {
        owner.invalidate();
    }
}
