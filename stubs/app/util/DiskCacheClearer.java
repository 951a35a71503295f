// Stand-in for Glide DiskCache's clear: the library is served, but its DiskCache also asks for get, put and delete,
// which this shrunk piece splits off (get and put: app.engine.DiskCacheStore) or lacks.
package app.util;

public interface DiskCacheClearer {
    void clear();
}
