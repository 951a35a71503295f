/*
 * Draws ints from one shared Random. between includes both ends and needs max >= min, or nextInt
 * throws.
 */
package base;

import java.util.Random;

/** The app's random helper. */
public final class RandomHelper {

    private static final Random RANDOM = new Random();

    private RandomHelper() {
    }

    /** a random int in [min, max] */
    public static int between(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
