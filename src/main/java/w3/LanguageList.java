/*
 * Builds the rows of a language list from a fixed reference table. load takes reference indexes,
 * keeps those inside the first count entries and numbers them from 0 in the order given, so
 * getString maps a row back to its code. It also records each kept code's native and international
 * name. The two names of the "auto" entry come from string resources, because the table holds
 * none.
 */
package w3;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

import app.logging.ErrorLogger;
import talnelio.CalendarNotes.R;

/**
 * The reference list of the app's languages ("IdiomasRef"): row index to language code, and per
 * code its native and international name. Row 0 is "auto", the device's own language.
 */
public final class LanguageList {
    private static final String[] CODES = {"auto", "es", "en", "fr", "de", "it", "pt"};
    private static final String[] NATIVE = {null, "Español", "English", "Français", "Deutsch", "Italiano", "Português"};
    private static final String[] INTERNATIONAL = {null, "Spanish", "English", "French", "German", "Italian", "Portuguese"};

    public final Activity activity;
    /** How many entries of the reference list this list offers. */
    public final int count;
    public HashMap<Integer, String> codesByIndex = new HashMap<>();
    public HashMap<String, String> nativeNames = new HashMap<>();
    public HashMap<String, String> internationalNames = new HashMap<>();

    public LanguageList(Activity activity, int count) {
        this.activity = activity;
        // count never exceeds the table's seven entries, so the bound check in load also keeps
        // CODES, NATIVE and INTERNATIONAL in range.
        this.count = Math.min(count, CODES.length);
    }

    /** Fills the rows with the reference entries whose indexes are given, in that order. */
    public final void load(int[] indexes) {
        try {
            codesByIndex.clear();
            for (int i = 0; i < indexes.length; i++) {
                int ref = indexes[i];
                if (ref < 0 || ref >= count) {
                    continue;
                }
                String code = CODES[ref];
                // The row number is the map's size, so skipped indexes leave no gaps: indexes {2,
                // 9, 0} with count 7 give row 0 "en" and row 1 "auto".
                codesByIndex.put(codesByIndex.size(), code);
                nativeNames.put(code, ref == 0 ? activity.getString(R.string.Idioma_Auto) : NATIVE[ref]);
                internationalNames.put(code, ref == 0 ? activity.getString(R.string.Idioma_AutoInter) : INTERNATIONAL[ref]);
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_ML:Idiomas_IdiomasRef:Cargar", Log.getStackTraceString(e));
        }
    }

    /** The language code of a row, "auto" for row 0; null when there is no such row. */
    public final String getString(int index) {
        return codesByIndex.get(index);
    }
}
