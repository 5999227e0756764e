/*
 * Per-frame listener for the indicator slide. It moves the indicator's left margin and width
 * linearly from their start values to the target tab's left and width by the animation fraction.
 */
package com.Evvirio.moban;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class MusicLayout$5$1 implements ValueAnimator.AnimatorUpdateListener {
   private final LinearLayout.LayoutParams val$params;
   private final int val$startMargin;
   private final int val$targetMargin;
   private final int val$startWidth;
   private final int val$targetWidth;
   final MusicLayout$5 this$1;

   MusicLayout$5$1(MusicLayout$5 outer, LinearLayout.LayoutParams params, int startMargin, int targetMargin,
                   int startWidth, int targetWidth) {
      this.this$1 = outer;
      this.val$params = params;
      this.val$startMargin = startMargin;
      this.val$targetMargin = targetMargin;
      this.val$startWidth = startWidth;
      this.val$targetWidth = targetWidth;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      float f = animator.getAnimatedFraction();
      // For example, a start margin of 0, a target of 540 and a fraction of 0.5 give 270. The
      // width is interpolated the same way, so on the first placement it grows from 0 px to the
      // tab's width.
      val$params.leftMargin = Math.round(val$startMargin + (val$targetMargin - val$startMargin) * f);
      val$params.width = Math.round(val$startWidth + (val$targetWidth - val$startWidth) * f);
      // Setting the params again requests a new layout; changing the fields alone would not move
      // the view on screen.
      MusicLayout.indicator().setLayoutParams(val$params);
   }
}
