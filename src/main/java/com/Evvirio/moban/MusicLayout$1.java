package com.Evvirio.moban;

import android.content.Context;

/**
 * Keeps the Context passed at construction until run() executes later.
 */
class MusicLayout$1 implements Runnable {
   private static short[] $ = new short[]{-29679, 21938, -29568, 31901};
   private final Context val$ctx;

   MusicLayout$1(Context ctx) {
      this.val$ctx = ctx;
   }

   @Override
   public native void run();

   private static native String $(int index, int rotate, int seed);
}
