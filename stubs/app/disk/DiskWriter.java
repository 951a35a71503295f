// Stand-in for Glide DiskCache.Writer: the library is served, but not with the names and signatures this shrunk piece uses.
package app.disk;

public interface DiskWriter {
}
