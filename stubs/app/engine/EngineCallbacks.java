// Stand-in for Glide DiskCache (get and put): the library is served, but not with the names and signatures this shrunk piece uses.
package app.engine;

import java.io.File;

import app.disk.DiskWriter;
import app.keys.CacheKey;

public interface EngineCallbacks {
    void onDataSourceLoaded(CacheKey key, DiskWriter writer);

    File getCacheFile(CacheKey key);
}
