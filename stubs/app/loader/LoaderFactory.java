// Stand-in for Glide ModelLoaderFactory: the library is served, but not with the names and signatures this shrunk piece
// uses.
package app.loader;

public interface LoaderFactory {
    Loader createLoader(LoaderRegistry registry);
}
