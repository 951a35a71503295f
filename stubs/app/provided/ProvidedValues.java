// Stand-in for an ads SDK provided value (play-services-ads is on Maven Central, but not on this project's class path:
// no ad network can be reached here).
package app.provided;

public final class ProvidedValues {
    public static Object value;
}
