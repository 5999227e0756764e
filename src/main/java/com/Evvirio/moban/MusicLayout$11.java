/*
 * Runnable that sets the play/pause button to the shared player's current playing state.
 */
package com.Evvirio.moban;

import com.Evvirio.MusicPlayer;

class MusicLayout$11 implements Runnable {
   @Override
   public void run() {
      MusicLayout.playButton().setPlaying(MusicPlayer.isPlaying());
   }
}
