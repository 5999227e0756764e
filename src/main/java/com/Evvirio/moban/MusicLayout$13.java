/*
 * Play button listener that toggles the shared player between playing and paused.
 */
package com.Evvirio.moban;

import android.view.View;

import com.Evvirio.MusicPlayer;

class MusicLayout$13 implements View.OnClickListener {
   @Override
   public void onClick(View view) {
      MusicPlayer.toggle();
   }
}
