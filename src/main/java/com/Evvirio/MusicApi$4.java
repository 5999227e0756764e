/*
 * Background task that asks the music service for a song's stream URL and routes the answer back
 * to the main thread. Exactly one of three result tasks is posted: the URL with its duration, a
 * no-stream failure, or a network failure.
 */
package com.Evvirio;

import org.json.JSONObject;

class MusicApi$4 implements Runnable {
    private static short[] $ = {32523, 32535, 32535, 32531, 32601, 32588, 32588, 32526, 32534, 32528, 32522, 32512, 32589, 32594, 32597, 32592, 32589, 32512, 32524, 32526, 32588, 32514, 32531, 32522, 32588, 32528, 32524, 32525, 32516, 32588, 32518, 32525, 32523, 32514, 32525, 32512, 32518, 32588, 32531, 32527, 32514, 32538, 32518, 32529, 32588, 32534, 32529, 32527, 32604, 32522, 32519, 32528, 32606, 32568, 20320, 20251, 20319, 20303, 20224, 20236, 20239, 20229, 20237, 20237, 20237, 14319, 14314, 14335, 14314, 74, 70, 77, 76, 15118, 15113, 15127, 21384, 21397, 21393, 21401, 2821, 2877, 2875, 2849, 2859, 2825, 2872, 2849, 20955, 18585, 24603, 18983, 19380, 31162, 31178, -21187, 32092, 30651, -23633};
    private final long val$id;
    private final MusicApi.StreamCallback val$cb;
    MusicApi$4(long id,MusicApi.StreamCallback callback) {
        this.val$id = id;
        this.val$cb = callback;
    }
    @Override public void run() {
        try {
            // The response must be a JSON object. For example, id 42 requests BASE_URL +
            // "/song/url?id=42".
            JSONObject o = new JSONObject(MusicApi.httpGet(MusicApi.BASE_URL + "/song/url?id=" + val$id));
            // A JSON null url is treated like an empty one. A missing url key makes getString
            // throw, which ends in the network-error branch.
            String u = o.isNull("url") ? "" : o.getString("url");
            if (u.isEmpty()) {
                MusicApi.post(new MusicApi$4$2(this, val$cb));
            } else {
                // optInt yields 0 when duration is absent or not numeric.
                MusicApi.post(new MusicApi$4$1(this, val$cb, u, o.optInt("duration")));
            }
        } catch (Exception e) {
            MusicApi.post(new MusicApi$4$3(this, val$cb));
        }
    }

    private static native String $(int start, int len, int c);
}
