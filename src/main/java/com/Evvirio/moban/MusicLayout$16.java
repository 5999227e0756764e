/*
 * Player listener set by bindPlayerListener that copies MusicPlayer events into the player panel's
 * views. Prepare sets the bar's range and the total time; progress moves the bar and the elapsed
 * label; completion rewinds both to zero; errors show in the subtitle.
 */
package com.Evvirio.moban;

import com.Evvirio.MusicPlayer;

class MusicLayout$16 implements MusicPlayer.Listener {
   private static short[] $ = new short[]{5723, 5723, 5713, 5723, 5723};

   @Override
   public void onCompletion() {
      MusicLayout.seekBar().setProgress(0);
      MusicLayout.timeCurrent().setText(MusicLayout.fmt(0));
   }

   @Override
   public void onError(String msg) {
      MusicLayout.subtitle().setText(msg);
   }

   @Override
   public void onPlayingChanged(boolean playing) {
      MusicLayout.playButton().setPlaying(playing);
   }

   @Override
   public void onPrepared(int duration) {
      MusicLayout.seekBar().setMax(duration);
      MusicLayout.timeTotal().setText(MusicLayout.fmt(duration));
   }

   @Override
   public void onProgress(int position, int duration) {
      // Ignored while the user drags the thumb, so playback progress does not pull the thumb away
      // from their finger.
      if (MusicLayout.seeking()) return;
      MusicLayout.seekBar().setProgress(position);
      MusicLayout.timeCurrent().setText(MusicLayout.fmt(position));
   }

   private static native String $(int index, int rotate, int seed);
}
