/*
 * Runnable that create posts on the Search tab to run after the first layout. It re-applies the
 * current sub-tab, so switchMusicSubTab colors the tabs and slides the indicator under the active
 * one.
 */
package com.Evvirio.moban;

import android.content.Context;

class MusicLayout$1 implements Runnable {
   private static short[] $ = new short[]{-29679, 21938, -29568, 31901};
   private final Context val$ctx;

   MusicLayout$1(Context ctx) {
      this.val$ctx = ctx;
   }

   @Override
   public void run() {
      // place the indicator once the tabs are laid out
      MusicLayout.switchMusicSubTab(val$ctx, MusicLayout.subTab());
   }

   private static native String $(int index, int rotate, int seed);
}
