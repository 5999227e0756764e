/*
 * Builds the chat panel in code: a header with avatar and title, a fixed-height scrolling list of
 * message rows, and an input bar, all sized through UiScale so they follow the screen density.
 * While attached, the panel rebuilds its rows from the messages ChatClient kept, then listens for
 * new messages and avatar changes, and it drops both listeners on detach so that a removed panel
 * is no longer updated. The avatar helpers are static and shared: saveAvatar writes a single PNG
 * in the files dir and tells every attached panel, which reloads it from disk.
 */
package com.Evvirio.moban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Evvirio.ChatClient;
import com.Evvirio.UiScale;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message centre panel of the template page: the chat's messages, a field and a send button,
 * and the user's avatar. The avatar's storage lives here too: a file in the app's files dir, and
 * the listeners told when it changes.
 */
public final class NotifyLayout extends LinearLayout {
    public interface AvatarChangedListener {
        void onChanged();
    }

    private static final String AVATAR_FILE = "avatar.png";
    /**
     * The same cap of 100 that ChatClient keeps in its message map; the oldest row goes when a new
     * one passes it.
     */
    private static final int ROWS = 100;
    /**
     * Copy-on-write, so saveAvatar can iterate while a panel removes itself on detach.
     */
    private static final List<AvatarChangedListener> avatarListeners = new CopyOnWriteArrayList<>();

    private final ImageView avatar;
    private final ScrollView scroll;
    private final LinearLayout rows;
    private final EditText input;
    /**
     * Held in fields so that the same instances are added and later removed; a fresh method
     * reference made on detach would not equal the one registered.
     */
    private final ChatClient.MessageListener onMessage = this::addRow;
    private final AvatarChangedListener onAvatar = this::showAvatar;

    public NotifyLayout(Context ctx) {
        super(ctx);
        setOrientation(VERTICAL);
        setPadding(dp(16), dp(16), dp(16), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFECE6F0);
        bg.setCornerRadius(dp(20));
        setBackground(bg);
        // Focusable, so that opening the chat can move to it and scroll it into view.
        setFocusableInTouchMode(true);

        LinearLayout head = new LinearLayout(ctx);
        head.setGravity(Gravity.CENTER_VERTICAL);
        avatar = new ImageView(ctx);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        head.addView(avatar, new LayoutParams(dp(40), dp(40)));
        TextView title = new TextView(ctx);
        title.setText("Messages");
        title.setTextSize(18);
        title.setPadding(dp(12), 0, 0, 0);
        head.addView(title);
        addView(head);

        scroll = new ScrollView(ctx);
        scroll.setNestedScrollingEnabled(true);
        rows = new LinearLayout(ctx);
        rows.setOrientation(VERTICAL);
        scroll.addView(rows);
        // A fixed height of 240 dp; longer histories scroll inside it.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, dp(240)));

        LinearLayout bar = new LinearLayout(ctx);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(ctx);
        input.setHint("Message");
        input.setContentDescription("Message");
        // Width 0 with weight 1 gives the field all the bar's width that the button leaves free.
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(ctx);
        send.setText("Send");
        send.setOnClickListener(v -> send());
        bar.addView(send);
        addView(bar);
        // Shows the stored avatar or the default icon at once, before the panel is attached.
        showAvatar();
    }

    /** Stores the avatar in the app's files dir and tells every listener. */
    public static void saveAvatar(Context ctx, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), AVATAR_FILE))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Listeners are told only after the stream is closed, so their loadAvatar reads the whole
        // PNG.
        for (AvatarChangedListener l : avatarListeners) l.onChanged();
    }

    /** The stored avatar, or null when there is none. */
    public static Bitmap loadAvatar(Context ctx) {
        File f = new File(ctx.getFilesDir(), AVATAR_FILE);
        // decodeFile also gives null for a file it cannot decode, so callers treat that the same
        // as no avatar.
        return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
    }

    public static void addAvatarChangedListener(AvatarChangedListener l) {
        avatarListeners.add(l);
    }

    public static void removeAvatarChangedListener(AvatarChangedListener l) {
        avatarListeners.remove(l);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps a reattached panel from showing each message twice, since the whole
        // snapshot is replayed below.
        rows.removeAllViews();
        for (ChatClient.Message m : ChatClient.messages()) addRow(m);
        // The replay and ChatClient's deliver both run on the main thread, so no message lands
        // between the snapshot and this registration.
        ChatClient.addMessageListener(onMessage);
        addAvatarChangedListener(onAvatar);
    }

    @Override
    protected void onDetachedFromWindow() {
        ChatClient.removeMessageListener(onMessage);
        removeAvatarChangedListener(onAvatar);
        super.onDetachedFromWindow();
    }

    private void send() {
        // Trimmed, so input made only of spaces counts as empty and is refused here without a
        // request.
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(getContext(), "Type a message first", Toast.LENGTH_SHORT).show();
            return;
        }
        ChatClient.send(text, err -> {
            // Cleared only on success, so a refused message stays for another try; the sent
            // message itself arrives through onMessage, because send delivers it before this
            // callback.
            if (err == null) input.setText("");
            else Toast.makeText(getContext(), err, Toast.LENGTH_SHORT).show();
        });
    }

    private void addRow(ChatClient.Message m) {
        TextView row = new TextView(getContext());
        row.setText(m.fromName + ": " + m.text);
        row.setPadding(0, dp(4), 0, dp(4));
        if (m.mentionsMe) row.setTypeface(null, Typeface.BOLD);
        rows.addView(row);
        // With 101 rows, index 0 is removed, leaving the newest 100.
        if (rows.getChildCount() > ROWS) rows.removeViewAt(0);
        // Posted so it runs after layout, when rows' bottom already includes the new row.
        scroll.post(() -> scroll.scrollTo(0, rows.getBottom()));
    }

    private void showAvatar() {
        Bitmap b = loadAvatar(getContext());
        if (b != null) avatar.setImageBitmap(b);
        else avatar.setImageResource(android.R.drawable.sym_def_app_icon);
    }

    private int dp(float value) {
        return UiScale.dp(getContext(), value);
    }
}
