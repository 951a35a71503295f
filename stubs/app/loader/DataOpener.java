// Stand-in for Glide FileLoader.FileOpener: the library is served, but not with the names and signatures this shrunk piece uses.
package app.loader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface DataOpener {
    Object open(File file) throws FileNotFoundException;

    void close(Object data) throws IOException;

    Class getDataClass();
}
