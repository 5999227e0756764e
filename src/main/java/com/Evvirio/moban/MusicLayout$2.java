/*
 * Click listener for the Player tab. A click while sub-tab 1 is already active does nothing.
 * Otherwise it marks tab 1 active, slides the indicator and fades from the search panel to the
 * player panel.
 */
package com.Evvirio.moban;

import android.content.Context;
import android.view.View;

class MusicLayout$2 implements View.OnClickListener {
   private final Context val$ctx;
   private final View val$searchPanel;
   private final View val$playerPanel;

   MusicLayout$2(Context ctx, View searchPanel, View playerPanel) {
      this.val$ctx = ctx;
      this.val$searchPanel = searchPanel;
      this.val$playerPanel = playerPanel;
   }

   @Override
   public void onClick(View view) {
      if (MusicLayout.subTab() == 1) return;
      MusicLayout.switchMusicSubTab(val$ctx, 1);
      MusicLayout.crossFade(val$ctx, val$searchPanel, val$playerPanel);
   }
}
