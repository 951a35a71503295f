package ads;

import android.util.Log;
import android.widget.RadioGroup;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;

import app.logging.ErrorLogger;

public final class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    // Fields
    public final CalendarNotes_Activity activity;

    // Constructor
    public RadioGroupListener(CalendarNotes_Activity act) {
        this.activity = act;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Listen to calendar date format changes
        activity.getClass();

        try {
            // Rbt_TFCRomano sets firstDayMode to 1 and Rbt_TFCAnglo sets it to 0. Any other id,
            // including -1 when the group is cleared, leaves it unchanged.
            if (checkedId == R.id.Rbt_TFCRomano) {
                activity.firstDayMode = 1;
            } else {
                if (checkedId == R.id.Rbt_TFCAnglo) {
                    activity.firstDayMode = 0;
                }
            }
        } catch (Exception e) {
            String message = Log.getStackTraceString(e);
            ErrorLogger.logError("Error_CalendarNotes:DialogConfig->TFechaCal", message);
        }

    }
}
