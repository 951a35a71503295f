package ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import talnelio.CalendarNotes.R;

import talnelio.CalendarNotes.CalendarNotes_Activity;

import app.calendar.CalendarView;

import notes.NoteStore;

import app.logging.ErrorLogger;

public final class CalendarViewClickListener extends CalendarView {

    public final CalendarNotes_Activity activity;

    public CalendarViewClickListener(CalendarNotes_Activity act, Activity context, NoteStore callback, float mult, int viewMode, int offset) {
        super(context, callback, mult, viewMode, offset);
        activity = act;
    }

    /**
     * Mode 0 redraws for the day picked in calendarView and passes selectedMonth + 1. A value of
     * 0 to 11 therefore arrives as 1 to 12, and keeps the marking colour and shape in the user
     * options. Mode 1 drops the note's history and images, then shows the day.
     * Mode 2 folds or unfolds the month grid. Other modes do nothing.
     */
    @Override public final void setMode(int mode) {
        try {
            if (mode == 0) {
                AppConfigManager ac = CalendarNotes_Activity.appSettings;
                String calCol = activity.circleColorCode();
                String calForm = activity.circleShapeCode();
                activity.noteStore.setMark(activity.calendarView.selectedDay, activity.calendarView.selectedMonth + 1, activity.calendarView.selectedYear, calCol, calForm);
                drawWeekdayHeader();
                ac.userConfig.setValue("ColorCirculo", String.valueOf(activity.circleColor));
                ac.userConfig.setValue("FormaCirculo", String.valueOf(activity.circleShape));
            } else if (mode == 1) {
                activity.editorHolder.secondNoteText.clearHistoryAndImages();
                activity.showApp();
            } else if (mode == 2) {
                boolean open = llDesCal.getVisibility() == View.VISIBLE;
                llDesCal.setVisibility(open ? View.GONE : View.VISIBLE);
                ((ImageView) llOpcCal.findViewById(R.id.BtDesRePlagable)).setImageResource(open ? R.drawable.ico_desplegablecerrado : R.drawable.ico_desplegableabierto);
            }
        } catch(Exception e) { ErrorLogger.logError("Error_CalendarNotes:MyCalendarView->ListenerClicMyCalView", Log.getStackTraceString(e)); }
    }
}
