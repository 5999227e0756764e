package com.Evvirio.ui;

/** Default tab listener. */
public final class DefaultTabListener implements BottomNavigationView.OnTabSelectedListener {
    /**
     * Installed whenever no listener is set, including after setting null.
     */
    @Override
    public final void onTabSelected(int index) {
        BottomNavigationView.ignoreTab(index);
    }
}
