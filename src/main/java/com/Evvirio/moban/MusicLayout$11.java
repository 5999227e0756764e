package com.Evvirio.moban;

/**
 * Holds no fields, so it captures no Context or view.
 */
class MusicLayout$11 implements Runnable {
   @Override
   public native void run();
}
