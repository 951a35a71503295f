package com.bumptech.glide;

/**
 * The app's R8-merged holder of a static busy flag: h stays true while a request whose listener
 * is HttpResponseListener of a kind other than 0-3 waits for its answer.
 */
public final class c_2 {
    public static volatile boolean h;
}
