package com.Evvirio.moban;

/**
 * Bound to one cover url, which is fixed at construction.
 */
class MusicLayout$15 implements Runnable {
   private final String val$coverUrl;

   MusicLayout$15(String coverUrl) {
      this.val$coverUrl = coverUrl;
   }

   @Override
   public native void run();
}
