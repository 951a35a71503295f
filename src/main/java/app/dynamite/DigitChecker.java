/*
 * Classifies strings as numbers or file types and reformats hour and date strings. getNumberType
 * and getMediaType return codes instead of throwing, while formatHour and formatDate parse with
 * Integer.parseInt and throw on malformed input.
 */
package app.dynamite;

import java.util.Locale;

/** Number checks, the file-type classifier and the date/hour formats of the calendar format option. */
public final class DigitChecker {

    /**
     * A type's code is its index here plus 3, so order matters: inserting an extension shifts
     * every code after it.
     */
    private static final String[] TYPES = {
            // 3-5 documents
            "txt", "pdf", "doc",
            // 6-11 images (8 gif)
            "jpg", "jpeg", "gif", "png", "bmp", "webp",
            // 12-17 audio
            "mp3", "wav", "ogg", "m4a", "aac", "amr",
            // 18-25 video
            "mp4", "3gp", "mkv", "webm", "avi", "mov", "wmv", "mpeg"};

    private DigitChecker() {
    }

    /** -1 not a number (null or empty too), 1 unsigned integer, 2 negative integer */
    public static int getNumberType(String text) {
        if (text == null || text.isEmpty()) {
            return -1;
        }
        // One leading minus is read as a sign. "-" alone gives -1, "-12" gives 2, and "+5" gives
        // -1.
        int start = text.charAt(0) == '-' ? 1 : 0;
        if (start == text.length()) {
            return -1;
        }
        for (int i = start; i < text.length(); i++) {
            // Character.isDigit also accepts digits from other scripts, not only 0 to 9.
            if (!Character.isDigit(text.charAt(i))) {
                return -1;
            }
        }
        return start == 0 ? 1 : 2;
    }

    /**
     * The type of a file by its extension: -1 none, 0 unknown, 3-5 document, 6-11 image (8 gif),
     * 12-17 audio, 18-25 video.
     */
    public static int getMediaType(String path) {
        if (path == null) {
            return -1;
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A dot that starts the file name, no dot at all, or a trailing dot means no extension:
        // ".hidden" and "a/b." give -1, while "a/b.JPG" gives 6.
        if (dot <= slash + 1 || dot == path.length() - 1) {
            return -1;
        }
        String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(extension)) {
                return i + 3;
            }
        }
        return 0;
    }

    /** "h:m" as "hh:mm" */
    public static String formatHour(String hour) {
        // Both parts must be present and numeric, for example "9:5" becomes "09:05"; otherwise an
        // exception is thrown.
        String[] parts = hour.split(":");
        return String.format(Locale.ROOT, "%02d:%02d", Integer.parseInt(parts[0].trim()),
                Integer.parseInt(parts[1].trim()));
    }

    /**
     * "d/m0/y" (month from 0) in the calendar format: 0 dd/mm/yyyy, 1 mm/dd/yyyy, 2 yyyy/mm/dd,
     * 3 dd-mm-yyyy.
     */
    public static String formatDate(int style, String date) {
        String[] parts = date.split("/");
        int day = Integer.parseInt(parts[0].trim());
        // The month arrives counted from 0 and is shifted by one, so "5/0/99" in style 3 becomes
        // "05-01-0099".
        int month = Integer.parseInt(parts[1].trim()) + 1;
        int year = Integer.parseInt(parts[2].trim());
        switch (style) {
            case 1:
                return String.format(Locale.ROOT, "%02d/%02d/%04d", month, day, year);
            case 2:
                return String.format(Locale.ROOT, "%04d/%02d/%02d", year, month, day);
            case 3:
                return String.format(Locale.ROOT, "%02d-%02d-%04d", day, month, year);
            default:
                return String.format(Locale.ROOT, "%02d/%02d/%04d", day, month, year);
        }
    }
}
