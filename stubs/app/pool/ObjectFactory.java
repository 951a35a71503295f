// Stand-in for Glide FactoryPools.Factory: the library is served, but not with the names and signatures this shrunk piece uses.
package app.pool;

public interface ObjectFactory {
    Object createList();
}
