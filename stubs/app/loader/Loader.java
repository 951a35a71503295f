// Stand-in for Glide ModelLoader: the library is served, but not with the names and signatures this shrunk piece uses.
package app.loader;

public interface Loader {
}
