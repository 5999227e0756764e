/*
 * End action of crossFade. It hides the faded-out panel and resets its alpha from 0 to 1, ready
 * for the next time it is shown.
 */
package com.Evvirio.moban;

import android.view.View;

class MusicLayout$6 implements Runnable {
   private final View val$oldPanel;

   MusicLayout$6(View oldPanel) {
      this.val$oldPanel = oldPanel;
   }

   @Override
   public void run() {
      val$oldPanel.setVisibility(View.GONE);
      val$oldPanel.setAlpha(1f);
   }
}
