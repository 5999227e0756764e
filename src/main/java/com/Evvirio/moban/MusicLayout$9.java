/*
 * Result callback for doSearch. On success it shows the track count in the status line and renders
 * the first page of rows. On failure the message replaces the status.
 */
package com.Evvirio.moban;

import android.content.Context;

import com.Evvirio.MusicApi;

import java.util.List;

/**
 * onOk receives the found tracks with the list's title and type, and onFail receives a message.
 */
class MusicLayout$9 implements MusicApi.SearchCallback {
   private static short[] $ = new short[]{5084, 4939, 5084, 16403, 18384, 18544, 30344, 29966, 25874,
         30514, 30629, 30514, 1963, 7262, 9313, 5055, -30694, -825, 9022, 30514, 30497, 30498, 30514, 3776, -30693,
         28928, 4958, 8976, 28928, 12544, -22346, 21482, 21373, 21482};
   private final Context val$ctx;

   MusicLayout$9(Context ctx) {
      this.val$ctx = ctx;
   }

   @Override
   public void onOk(List<MusicApi.Track> tracks, String listTitle, String listType) {
      // For example, 57 tracks show "57 songs". Zero tracks show "0 songs", and appendPage then
      // adds no rows and hides the load-more hint.
      MusicLayout.setStatus(tracks.size() + " songs");
      MusicLayout.renderResults(val$ctx, tracks);
   }

   @Override
   public void onFail(String msg) {
      MusicLayout.setStatus(msg);
   }

   private static native String $(int index, int rotate, int seed);
}
