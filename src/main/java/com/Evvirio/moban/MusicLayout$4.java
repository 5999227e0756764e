/*
 * Scroll listener on the results ScrollView that appends the next page of rows as the user nears
 * the end of the content. This turns the capped first page into an endless list.
 */
package com.Evvirio.moban;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class MusicLayout$4 implements ViewTreeObserver.OnScrollChangedListener {
   private final View val$searchPanel;
   private final ScrollView val$scrollView;
   private final Context val$ctx;

   MusicLayout$4(View searchPanel, ScrollView scrollView, Context ctx) {
      this.val$searchPanel = searchPanel;
      this.val$scrollView = scrollView;
      this.val$ctx = ctx;
   }

   @Override
   public void onScrollChanged() {
      // Acts only while the search panel is shown and some results still have no row.
      if (val$searchPanel.getVisibility() != View.VISIBLE || !MusicLayout.hasMore()) return;
      View content = val$scrollView.getChildAt(0);
      // Pixels of content still below the visible area. For example, content bottom 2000, scrollY
      // 1200 and height 600 leave 200.
      int left = content.getBottom() - val$scrollView.getScrollY() - val$scrollView.getHeight();
      // Within 160 dp of the end, up to 40 more rows are added. appendPage advances renderedCount,
      // so hasMore turns false once every result has a row.
      if (left < MusicLayout.dpToPx(val$ctx, 160)) MusicLayout.appendPage(val$ctx);
   }
}
