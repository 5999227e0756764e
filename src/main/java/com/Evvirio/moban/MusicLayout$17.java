/*
 * Worker task run on COVER_POOL. It downloads the bitmap for the URL held in val$tag, stores it in
 * the cover cache and hands it to MusicLayout$17$1 for display. A null download stops here, and
 * the view keeps its placeholder.
 */
package com.Evvirio.moban;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.Evvirio.MusicApi;

class MusicLayout$17 implements Runnable {
   private final String val$tag;
   private final ImageView val$iv;
   private final Context val$ctx;
   private final int val$radiusDp;

   MusicLayout$17(String tag, ImageView imageView, Context ctx, int radiusDp) {
      this.val$tag = tag;
      this.val$iv = imageView;
      this.val$ctx = ctx;
      this.val$radiusDp = radiusDp;
   }

   @Override
   public void run() {
      Bitmap bm = MusicApi.loadBitmap(val$tag);
      if (bm == null) return;
      MusicLayout.cacheCover(val$tag, bm);
      // Views may only be changed on the main thread, so the bitmap is posted there rather than
      // set on this pool thread.
      MusicLayout.post(new MusicLayout$17$1(this, val$tag, val$iv, bm, val$ctx, val$radiusDp));
   }
}
