/*
 * Runnable posted on the target tab, so it runs after that tab has been laid out and its left and
 * width are known. It then starts a 220 ms slide of the indicator from its current margin and
 * width to the tab's.
 */
package com.Evvirio.moban;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

class MusicLayout$5 implements Runnable {
   private static short[] $ = new short[]{-31467, 23734, -31356, 30105, 31731, 25293};
   private final TextView val$targetTab;
   private final int val$position;
   private final Context val$ctx;

   MusicLayout$5(TextView targetTab, int position, Context ctx) {
      this.val$targetTab = targetTab;
      this.val$position = position;
      this.val$ctx = ctx;
   }

   @Override
   public void run() {
      // The cast holds because create adds the indicator to a LinearLayout with
      // LinearLayout.LayoutParams.
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) MusicLayout.indicator().getLayoutParams();
      ValueAnimator slide = ValueAnimator.ofFloat(0f, 1f);
      slide.setDuration(220);
      // The start values are read once here, and each frame interpolates from them toward the
      // tab's measured left and width.
      slide.addUpdateListener(new MusicLayout$5$1(this, lp, lp.leftMargin, val$targetTab.getLeft(),
            lp.width, val$targetTab.getWidth()));
      slide.start();
   }

   private static native String $(int index, int rotate, int seed);
}
