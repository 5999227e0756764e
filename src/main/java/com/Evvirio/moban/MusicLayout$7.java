/*
 * Search button listener. It hides the soft keyboard for the input, then searches for the input's
 * current text. doSearch clears the previous rows and status before sending the request.
 */
package com.Evvirio.moban;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

class MusicLayout$7 implements View.OnClickListener {
   private static short[] $ = new short[]{-25991, -25059, 16619, 31426, 30588, 17795};
   private final EditText val$searchInput;
   private final Context val$ctx;

   MusicLayout$7(EditText searchInput, Context ctx) {
      this.val$searchInput = searchInput;
      this.val$ctx = ctx;
   }

   @Override
   public void onClick(View view) {
      MusicLayout.hideKeyboard(val$ctx, val$searchInput);
      MusicLayout.doSearch(val$ctx, val$searchInput.getText().toString());
   }

   private static native String $(int index, int rotate, int seed);
}
