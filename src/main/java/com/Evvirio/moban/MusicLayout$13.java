package com.Evvirio.moban;

import android.view.View;

/**
 * Holds no fields, so it captures no Context or view.
 */
class MusicLayout$13 implements View.OnClickListener {
   @Override
   public native void onClick(View view);
}
