// Stand-in for Glide DiskCache (get and put): the library is served, but not with the names and signatures this shrunk piece uses.
package app.engine;

import java.io.File;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;

public interface EngineCallbacks {
    void onDataSourceLoaded(Key key, DiskCache.Writer writer);

    File getCacheFile(Key key);
}
