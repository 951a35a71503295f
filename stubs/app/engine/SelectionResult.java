// Stand-in for play-services-basement DynamiteModule.VersionPolicy.SelectionResult: the library is served, but not with the names and signatures this shrunk piece uses.
package app.engine;

public class SelectionResult {
    /** Local version. */
    public int check;
    /** Remote version. */
    public int level;
    /** 0 none, -1 local, 1 remote. */
    public int selection;
}
