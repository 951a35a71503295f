// Stand-in for Glide Downsampler.DecodeCallbacks: the library is served, but not with the names and signatures this
// shrunk piece uses.
package app.media;

import android.graphics.Bitmap;

import app.graphics.DecodeOptions;

public interface DecodeCallbacks {
    void onBitmapDecoded(Bitmap data, DecodeOptions options);
}
