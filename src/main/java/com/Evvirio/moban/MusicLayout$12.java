/*
 * Seek bar listener. While the user drags, only the elapsed-time label follows the thumb, and the
 * seeking flag stops player progress from moving the bar. On release the flag is cleared and the
 * player seeks to the chosen position.
 */
package com.Evvirio.moban;

import android.widget.SeekBar;

import com.Evvirio.MusicPlayer;

class MusicLayout$12 implements SeekBar.OnSeekBarChangeListener {
   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (fromUser) MusicLayout.timeCurrent().setText(MusicLayout.fmt(progress));
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
      MusicLayout.setSeeking(true);
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
      MusicLayout.setSeeking(false);
      MusicPlayer.seekTo(seekBar.getProgress());
   }
}
