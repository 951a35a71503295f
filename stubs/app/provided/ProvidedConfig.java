// Stand-in for an ads SDK provided configuration (not served here).
package app.provided;

public class ProvidedConfig {
    /** Null until set; the provider refuses null. */
    public static ProvidedConfig current;
}
