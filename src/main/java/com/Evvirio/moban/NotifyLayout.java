package com.Evvirio.moban;

/** The message centre panel of the template page. */
public final class NotifyLayout {
    public interface AvatarChangedListener {
        void onChanged();
    }
}
