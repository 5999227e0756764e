/*
 * Click listener for one search result row. It keeps the context and that row's track, and a click
 * plays the track through MusicLayout.playTrack.
 */
package com.Evvirio.moban;

import android.content.Context;
import android.view.View;

import com.Evvirio.MusicApi;

class MusicLayout$10 implements View.OnClickListener {
   private final Context val$ctx;
   private final MusicApi.Track val$t;

   MusicLayout$10(Context ctx, MusicApi.Track track) {
      this.val$ctx = ctx;
      this.val$t = track;
   }

   @Override
   public void onClick(View view) {
      MusicLayout.playTrack(val$ctx, val$t);
   }
}
