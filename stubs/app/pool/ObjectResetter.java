// Stand-in for Glide FactoryPools.Resetter: the library is served, but not with the names and signatures this shrunk piece uses.
package app.pool;

public interface ObjectResetter {
    void clearList(Object list);
}
