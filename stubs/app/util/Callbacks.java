// Stand-in for Glide DiskCache (clear): the library is served, but not with the names and signatures this shrunk piece uses.
package app.util;

public interface Callbacks {
    void clearState();
}
