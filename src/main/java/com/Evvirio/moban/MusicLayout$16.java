package com.Evvirio.moban;

import com.Evvirio.MusicPlayer;

/**
 * Holds no fields. onProgress reports position and duration, while onPrepared reports only the
 * duration.
 */
class MusicLayout$16 implements MusicPlayer.Listener {
   private static short[] $ = new short[]{5723, 5723, 5713, 5723, 5723};

   @Override
   public native void onCompletion();

   @Override
   public native void onError(String msg);

   @Override
   public native void onPlayingChanged(boolean playing);

   @Override
   public native void onPrepared(int duration);

   @Override
   public native void onProgress(int position, int duration);

   private static native String $(int index, int rotate, int seed);
}
