// Stand-in for Glide StringLoader (a loader over a Uri loader): the library is served, but not with the names and
// signatures this shrunk piece uses.
package app.loader;

public class WrappingLoader implements Loader {
    public final Loader wrapped;
    public final int kind;

    public WrappingLoader(Loader wrapped, int kind) {
        this.wrapped = wrapped;
        this.kind = kind;
    }
}
