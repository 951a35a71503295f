/*
 * Stateless static helpers. The resize methods build new arrays with Arrays.copyOf, padding with
 * zeros or nulls when growing and cutting the tail when shrinking.
 */
package base;

import java.util.Arrays;

/** The app's bag of static helpers (array growth, text clean-up, null checks). */
public final class Helpers {

    private Helpers() {
    }

    /** removes every listed substring from text */
    public static String removeAll(String text, String[] removed) {
        for (String part : removed) {
            // Parts are removed in the given order, and a removal can join text into a later part:
            // "abc" with {"b", "ac"} ends as "".
            text = text.replace(part, "");
        }
        return text;
    }

    /** the first n bytes */
    public static byte[] firstBytes(int n, byte[] data) {
        return Arrays.copyOf(data, n);
    }

    public static int[] resizeInts(int[] data, int length) {
        return Arrays.copyOf(data, length);
    }

    public static long[] resizeLongs(long[] data, int length) {
        return Arrays.copyOf(data, length);
    }

    public static String[] resizeStrings(int length, String[] data) {
        return Arrays.copyOf(data, length);
    }

    /** a table of rows x columns holding data's rows */
    public static String[][] resizeTable(String[][] data, int rows, int columns) {
        // Cells beyond data stay null, and longer rows or extra rows are cut.
        String[][] grown = new String[rows][columns];
        for (int i = 0; i < Math.min(rows, data.length); i++) {
            System.arraycopy(data[i], 0, grown[i], 0, Math.min(columns, data[i].length));
        }
        return grown;
    }

    public static void requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** a new rawClass made with its no-arg constructor; it must be a superclass */
    public static Object newProvider(Class rawClass, Class superclass) {
        try {
            // getConstructor finds only a public no-arg constructor. A missing constructor, a
            // failing one, or a class that is not a subclass all surface as
            // ServiceConfigurationError with the cause attached.
            return rawClass.asSubclass(superclass).getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new java.util.ServiceConfigurationError("Provider " + rawClass.getName() + " could not be instantiated.", e);
        }
    }

    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
