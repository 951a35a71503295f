// Stand-in for Glide DiskCache's get and put: the library is served, but its DiskCache also asks for delete, which this
// shrunk piece lacks, and clear, which it splits off (app.util.DiskCacheClearer).
package app.engine;

import java.io.File;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;

public interface DiskCacheStore {
    void put(Key key, DiskCache.Writer writer);

    File get(Key key);
}
