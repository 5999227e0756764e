/*
 * Click listener for the Search tab. A click while sub-tab 0 is already active does nothing.
 * Otherwise it marks tab 0 active, slides the indicator and fades from the player panel back to
 * the search panel.
 */
package com.Evvirio.moban;

import android.content.Context;
import android.view.View;

class MusicLayout$3 implements View.OnClickListener {
   private final Context val$ctx;
   private final View val$playerPanel;
   private final View val$searchPanel;

   MusicLayout$3(Context ctx, View playerPanel, View searchPanel) {
      this.val$ctx = ctx;
      this.val$playerPanel = playerPanel;
      this.val$searchPanel = searchPanel;
   }

   @Override
   public void onClick(View view) {
      if (MusicLayout.subTab() == 0) return;
      MusicLayout.switchMusicSubTab(val$ctx, 0);
      MusicLayout.crossFade(val$ctx, val$playerPanel, val$searchPanel);
   }
}
