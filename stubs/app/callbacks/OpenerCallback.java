// Stand-in for Glide FileLoader.Factory's opener holder: the library is served, but not with the names and signatures this shrunk piece uses.
package app.callbacks;

import app.loader.DataOpener;

public class OpenerCallback {
    public final int kind;
    public final DataOpener opener;

    public OpenerCallback(int kind, DataOpener opener) {
        this.kind = kind;
        this.opener = opener;
    }
}
