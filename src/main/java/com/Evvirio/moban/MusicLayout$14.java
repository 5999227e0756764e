/*
 * Stream-lookup callback for playTrack. A failure puts its message in the search status line. On
 * success, a positive duration replaces the track's stored length, and startPlay then fills the
 * player panel and starts the URL.
 */
package com.Evvirio.moban;

import android.content.Context;

import com.Evvirio.MusicApi;

class MusicLayout$14 implements MusicApi.StreamCallback {
   private final Context val$ctx;
   private final MusicApi.Track val$t;

   MusicLayout$14(Context ctx, MusicApi.Track track) {
      this.val$ctx = ctx;
      this.val$t = track;
   }

   @Override
   public void onFail(String msg) {
      MusicLayout.setStatus(msg);
   }

   @Override
   public void onReady(String url, int duration) {
      if (duration > 0) val$t.durationMs = duration;
      MusicLayout.startPlay(val$ctx, val$t, url);
   }
}
