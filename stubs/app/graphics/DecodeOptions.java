// Stand-in for the second argument of the decode callback (app.media.DecodeCallbacks.onBitmapDecoded), which its
// caller names options: Glide is served, but not with the names and signatures this shrunk piece uses.
package app.graphics;

public class DecodeOptions {
}
