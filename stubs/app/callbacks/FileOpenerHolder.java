// Stand-in for Glide FileLoader.Factory's opener holder: the library is served, but not with the names and signatures this shrunk piece uses.
package app.callbacks;

import com.bumptech.glide.load.model.FileLoader;

public class OpenerCallback {
    public final int kind;
    public final FileLoader.FileOpener opener;

    public OpenerCallback(int kind, FileLoader.FileOpener opener) {
        this.kind = kind;
        this.opener = opener;
    }
}
