// Stand-in for Glide MultiModelLoaderFactory: the library is served, but not with the names and signatures this shrunk
// piece uses.
package app.loader;

public interface LoaderRegistry {
    Loader build(Class modelClass, Class dataClass);
}
