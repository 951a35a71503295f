// Stand-in for an ads SDK provided configuration (play-services-ads is on Maven Central, but not on this project's
// class path: no ad network can be reached here).
package app.provided;

public class ProvidedConfig {
    /** Null until set; the provider refuses null. */
    public static ProvidedConfig current;
}
