/*
 * Draws a one-colour play or pause glyph centred in whatever size the view gets; setPlaying
 * switches the glyph, updates the accessibility label and asks for a redraw.
 */
package com.Evvirio.moban;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** A plain play/pause control: a triangle to play, two bars to pause. */
public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private boolean playing;

    public PlayPauseView(Context context) {
        super(context);
        paint.setColor(0xFF6750A4);
        setPlaying(false);
    }

    /** Shows the pause bars while playing, the play triangle otherwise. */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        setContentDescription(playing ? "Pause" : "Play");
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is 60% of half the shorter side: a 100×60 view gives cx 50, cy 30 and r 18, so the
        // glyph fits either way round.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.6f;
        if (playing) {
            // Each bar is 2r/3 wide, with a 2r/3 gap between them: with r 18, the bars span 32–44
            // and 56–68.
            canvas.drawRect(cx - r, cy - r, cx - r / 3, cy + r, paint);
            canvas.drawRect(cx + r / 3, cy - r, cx + r, cy + r, paint);
        } else {
            // The path is reused across draws, so it is reset first, or each frame would add one
            // more triangle.
            triangle.reset();
            triangle.moveTo(cx - r * 0.7f, cy - r);
            triangle.lineTo(cx + r, cy);
            triangle.lineTo(cx - r * 0.7f, cy + r);
            triangle.close();
            canvas.drawPath(triangle, paint);
        }
    }
}
