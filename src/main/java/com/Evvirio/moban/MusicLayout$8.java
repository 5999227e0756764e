/*
 * Keyboard action listener on the search field. Only the IME search action is handled, and it does
 * the same as the Search button. Any other action returns false, so default editor handling
 * continues.
 */
package com.Evvirio.moban;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class MusicLayout$8 implements TextView.OnEditorActionListener {
   private final EditText val$searchInput;
   private final Context val$ctx;

   MusicLayout$8(EditText searchInput, Context ctx) {
      this.val$searchInput = searchInput;
      this.val$ctx = ctx;
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
      MusicLayout.hideKeyboard(val$ctx, val$searchInput);
      MusicLayout.doSearch(val$ctx, val$searchInput.getText().toString());
      // True tells the editor the search action was consumed.
      return true;
   }
}
