/*
 * Keeps each day's note as its own file and the day marks in one Marks file, with the marks also
 * held in an in-memory map. initialize loads that map from the file, getMark and the letter
 * getters read it, and setMark changes it and rewrites the whole file through save. Notes are not
 * cached: getNote reads the file on every call, and setNote writes or deletes it at once. Every
 * access to the shared map locks it, while file reads and writes happen outside the lock.
 */
package notes;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.file.FileUtils;

/**
 * The note store ("CN"): one rich-text note per day, kept as a file per day under
 * <folder>/Notes/<year>-<month>-<day>, and the day marks (colour letter A-L and shape letter)
 * kept as lines "year-month-day;CS" in <folder>/Marks. Months are one-based here.
 */
public final class NoteStore {

    /** the selected date, month one-based */
    public int day;
    /**
     * One-based, unlike Calendar.MONTH, which is why the constructor adds 1.
     */
    public int month;
    public int year;

    /** the store the calendar reads a day's extras (its mark) from */
    public final NoteStore dataStore = this;

    /**
     * Root of both the Notes folder and the Marks file.
     */
    public final String folder;
    /**
     * Key "year-month-day" with no zero padding; value the two mark letters, colour first.
     */
    private final Map<String, String> marks = new HashMap<>();

    public NoteStore(String folder) {
        this.folder = folder;
        Calendar today = Calendar.getInstance();
        day = today.get(Calendar.DAY_OF_MONTH);
        month = today.get(Calendar.MONTH) + 1;
        year = today.get(Calendar.YEAR);
    }

    private static String key(int year, int month, int day) {
        // No zero padding: month 3 and day 5 end the key in "-3-5", and the note file names use
        // the same form.
        return year + "-" + month + "-" + day;
    }

    private File noteFile(int day, int month, int year) {
        // The parameters come day first, but the file name is built year first.
        return new File(folder + "/Notes/" + key(year, month, day));
    }

    /** the whole text of a file, "" when it has none */
    private static String readText(File file) {
        // A missing file and a null read both give "", so callers never get null.
        String text = file.isFile() ? FileUtils.readFragment((int) file.length(), 0, file) : null;
        return text == null ? "" : text;
    }

    /** the day's note (HTML), "" when it has none */
    public String getNote(int day, int month, int year) {
        return readText(noteFile(day, month, year));
    }

    /** keeps the day's note; an empty note removes it */
    public void setNote(int day, int month, int year, String html) {
        File file = noteFile(day, month, year);
        // null, empty or blank HTML deletes the day's file instead of writing an empty one, so the
        // note no longer counts in hasData.
        if (html == null || html.trim().isEmpty()) {
            file.delete();
        } else {
            FileUtils.writeTextToPath(html, file.getPath(), false);
        }
    }

    public boolean hasData(int day, int month, int year) {
        synchronized (marks) {
            // A mark alone makes the day count; the lock covers only the map read.
            if (marks.containsKey(key(year, month, day))) {
                return true;
            }
        }
        // File.length() is 0 for a missing file, so a day with no note file gives false here.
        return noteFile(day, month, year).length() > 0;
    }

    /** the day's mark letters (colour, shape), or null when the day has no mark */
    public String getMark(int year, int month, int day) {
        synchronized (marks) {
            // This method takes year, month, day, the reverse of the other day methods.
            return marks.get(key(year, month, day));
        }
    }

    /** the colour letter of the day's mark */
    public String getColorLetter(int day, int month, int year) {
        String mark = getMark(year, month, day);
        return mark == null ? "" : mark.substring(0, 1);
    }

    /** the shape letter of the day's mark */
    public String getShapeLetter(int day, int month, int year) {
        String mark = getMark(year, month, day);
        // A stored mark shorter than two letters has no shape letter, so "" is returned.
        return mark == null || mark.length() < 2 ? "" : mark.substring(1, 2);
    }

    /** marks the day with a colour and a shape letter and keeps the marks */
    public void setMark(int day, int month, int year, String colorCode, String shapeCode) {
        synchronized (marks) {
            // The codes are joined as given; initialize keeps only the two characters after the
            // ';', so longer codes are cut when read back.
            marks.put(key(year, month, day), colorCode + shapeCode);
        }
        // Every mark change rewrites the whole Marks file.
        save(this);
    }

    /** reads the marks from the store's folder */
    public static void initialize(NoteStore store) {
        Map<String, String> read = new HashMap<>();
        // A missing or empty file gives a single empty line, which the check below drops.
        for (String line : readText(new File(store.folder + "/Marks")).split("\n")) {
            int separator = line.indexOf(';');
            // A line needs a key before the ';' and two characters after it: "k;AB" gives AB,
            // "k;ABC" also gives AB, while "k;A" and ";AB" are skipped.
            if (separator > 0 && line.length() > separator + 2) {
                // A key that appears twice keeps its later line.
                read.put(line.substring(0, separator), line.substring(separator + 1, separator + 3));
            }
        }
        // The map is replaced under the lock only after the whole file was parsed, so readers see
        // all old marks or all new ones, never a mix.
        synchronized (store.marks) {
            store.marks.clear();
            store.marks.putAll(read);
        }
    }

    /** writes the marks to the store's folder */
    public static void save(NoteStore store) {
        StringBuilder text = new StringBuilder();
        // Entries are copied to text under the lock and written after it is released; HashMap
        // order makes the line order arbitrary.
        synchronized (store.marks) {
            for (Map.Entry<String, String> mark : store.marks.entrySet()) {
                text.append(mark.getKey()).append(';').append(mark.getValue()).append('\n');
            }
        }
        FileUtils.writeTextToPath(text.toString(), store.folder + "/Marks", false);
    }
}
