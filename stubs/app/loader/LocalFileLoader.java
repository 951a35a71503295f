// Stand-in for Glide FileLoader: the library is served, but not with the names and signatures this shrunk piece uses.
package app.loader;

import app.callbacks.FileOpenerHolder;

public class LocalFileLoader implements Loader {
    public final int kind;
    public final FileOpenerHolder opener;

    public LocalFileLoader(int kind, FileOpenerHolder opener) {
        this.kind = kind;
        this.opener = opener;
    }
}
