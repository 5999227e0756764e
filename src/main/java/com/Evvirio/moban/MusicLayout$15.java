/*
 * Background task that fills the cover cache with a track's large cover. It skips empty URLs and
 * URLs already cached, and a null download caches nothing.
 */
package com.Evvirio.moban;

import android.graphics.Bitmap;

import com.Evvirio.MusicApi;

class MusicLayout$15 implements Runnable {
   private final String val$coverUrl;

   MusicLayout$15(String coverUrl) {
      this.val$coverUrl = coverUrl;
   }

   @Override
   public void run() {
      if (val$coverUrl.isEmpty() || MusicLayout.cachedCover(val$coverUrl) != null) return;
      Bitmap bm = MusicApi.loadBitmap(val$coverUrl);
      if (bm != null) MusicLayout.cacheCover(val$coverUrl, bm);
   }
}
