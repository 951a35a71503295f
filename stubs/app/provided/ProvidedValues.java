// Stand-in for an ads SDK provided value (not served here).
package app.provided;

public final class ProvidedValues {
    public static Object value;
}
