/*
 * Main-thread step of an async cover load. It sets the downloaded bitmap, with rounded corners,
 * into the image view, converting the radius from dp to px here.
 */
package com.Evvirio.moban;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

class MusicLayout$17$1 implements Runnable {
   private final String val$tag;
   private final ImageView val$iv;
   private final Bitmap val$bm;
   private final Context val$ctx;
   private final int val$radiusDp;
   final MusicLayout$17 this$1;

   MusicLayout$17$1(MusicLayout$17 outer, String tag, ImageView imageView, Bitmap bitmap, Context ctx, int radiusDp) {
      this.this$1 = outer;
      this.val$tag = tag;
      this.val$iv = imageView;
      this.val$bm = bitmap;
      this.val$ctx = ctx;
      this.val$radiusDp = radiusDp;
   }

   @Override
   public void run() {
      // loadCoverInto retags the view on each call; playerCover, for example, gets a new tag for
      // each track. A mismatch means a newer URL now owns the view, so this stale bitmap is
      // dropped instead of overwriting the newer cover.
      if (!val$tag.equals(val$iv.getTag())) return;
      val$iv.setImageBitmap(MusicLayout.getRoundedBitmap(val$bm, MusicLayout.dpToPx(val$ctx, val$radiusDp)));
   }
}
