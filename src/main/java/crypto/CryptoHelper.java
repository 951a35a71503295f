/*
 * Holds one decrypt method that ignores both arguments and returns null, so every caller gets that
 * null whatever it passes.
 */
package crypto;

/**
 * The app's cipher for the strings it hides (server addresses and paths, the server's answers,
 * the ad-free licence file). IT DECODES NOTHING: this build holds no working decoder, so decrypt
 * always answers null (the code's "could not decrypt" case). Hidden addresses therefore stay
 * unknown, requests to them fail, and the callers' failure paths run.
 */
public final class CryptoHelper {

    /** key and data are ignored; always null */
    public String decrypt(String key, String data) {
        return null;
    }
}
