// Stand-in for Glide FileLoader: the library is served, but not with the names and signatures this shrunk piece uses.
package app.loader;

import app.callbacks.OpenerCallback;

public class LocalFileLoader implements Loader {
    public final int kind;
    public final OpenerCallback opener;

    public LocalFileLoader(int kind, OpenerCallback opener) {
        this.kind = kind;
        this.opener = opener;
    }
}
