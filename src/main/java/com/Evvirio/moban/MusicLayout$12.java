package com.Evvirio.moban;

import android.widget.SeekBar;

/**
 * onStartTrackingTouch and onStopTrackingTouch bracket one user drag of the bar.
 */
class MusicLayout$12 implements SeekBar.OnSeekBarChangeListener {
   @Override
   public native void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

   @Override
   public native void onStartTrackingTouch(SeekBar seekBar);

   @Override
   public native void onStopTrackingTouch(SeekBar seekBar);
}
