// Stand-in for the FileOpener that Glide FileLoader.Factory hands to its FileLoader, with a kind number: the library is
// served, but not with the names and signatures this shrunk piece uses.
package app.callbacks;

import com.bumptech.glide.load.model.FileLoader;

public class FileOpenerHolder {
    public final int kind;
    public final FileLoader.FileOpener opener;

    public FileOpenerHolder(int kind, FileLoader.FileOpener opener) {
        this.kind = kind;
        this.opener = opener;
    }
}
