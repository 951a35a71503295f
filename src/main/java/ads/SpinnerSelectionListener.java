/*
 * Copies selections from the settings spinners into CalendarNotes_Activity fields as position
 * indexes, not item text. The two typeface spinners also apply their new choice at once, while the
 * language and the calendar format are only stored.
 */
package ads;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import talnelio.CalendarNotes.CalendarNotes_Activity;

import app.logging.ErrorLogger;

/**
 * One listener serves several settings spinners. The spinnerId chooses which activity field gets
 * the selection, and any id other than 0 to 2 writes calendarFormat.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final CalendarNotes_Activity activity;
    /**
     * 0 is language, 1 the app typeface and 2 the text typeface.
     */
    public final int spinnerId;

    public SpinnerSelectionListener(CalendarNotes_Activity activity, int spinnerId) { this.spinnerId = spinnerId; this.activity = activity; }

    @Override public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (spinnerId) {
            case 0: {
                try {
                    // The index comes from parent rather than the position argument; in this
                    // callback both refer to the item just selected.
                    activity.language = parent.getSelectedItemPosition();
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogConfig->spinner.setOnItemSelectedListener", Log.getStackTraceString(e));
                }
                break;
            }
            case 1: {
                try {
                    activity.appFontIndex = parent.getSelectedItemPosition();
                    // The field is set first so applyAppTypeface, called next, can use the new
                    // index.
                    activity.applyAppTypeface();
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogConfig->spTipografiaApp", Log.getStackTraceString(e));
                }
                break;
            }
            case 2: {//Método cuando se selecciona la tipografía
                try {
                    activity.textFontIndex = parent.getSelectedItemPosition();
                    // Same order: field first, then applyTextTypeface.
                    activity.applyTextTypeface();
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogConfig->spTipografia", Log.getStackTraceString(e));
                }
                break;
            }
            default: {//Método de selección del formato del calendario
                try {
                    activity.calendarFormat = parent.getSelectedItemPosition();
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogConfig->SpFormCal", Log.getStackTraceString(e));
                }
                break;
            }
        }
    }

    /**
     * Clearing the selection leaves every field as it was.
     */
    @Override public final void onNothingSelected(AdapterView parent) {
        // Sin implementar
    }
}
