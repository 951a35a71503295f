// Stand-in for Glide Key: the library is served, but not with the names and signatures this shrunk piece uses.
package app.keys;

public interface CacheKey {
}
