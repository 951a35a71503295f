package com.google.android.gms.internal.measurement;

import java.util.Random;

/** The app's random helper. */
public final class g3_2 {

    private static final Random RANDOM = new Random();

    private g3_2() {
    }

    /** a random int in [min, max] */
    public static int a(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
