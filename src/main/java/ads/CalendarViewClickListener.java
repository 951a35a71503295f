package ads;

import android.app.Activity;
import android.util.Log;

import talnelio.CalendarNotes.CalendarNotes_Activity;

import app.calendar.CalendarView;

import callbacks.CalendarCallback;

import app.logging.ErrorLogger;

public final class CalendarViewClickListener extends CalendarView {

    public final CalendarNotes_Activity activity;

    public CalendarViewClickListener(CalendarNotes_Activity act, Activity context, CalendarCallback callback, float mult, int viewMode, int offset) {
        super(context, callback, mult, viewMode, offset);
        activity = act;
    }

    /**
     * Mode 0 redraws for the day picked in billingDialog and passes selectedMonth + 1. A value of
     * 0 to 11 therefore arrives as 1 to 12. Mode 1 closes voice input before showing the app.
     * Other modes do nothing.
     */
    @Override public final void setMode(int mode) {
        CalendarNotes_Activity act = activity;
        try {
            if (mode == 0) {
                AppConfigManager ac = CalendarNotes_Activity.appSettings;
                String calCol = act.circleColorCode();
                String calForm = act.circleShapeCode();
                act.calendarDate.onDateSelected(act.billingDialog.selectedDay, act.billingDialog.selectedMonth + 1, act.billingDialog.selectedYear, calCol, calForm);
                drawWeekdayHeader();
            } else if (mode == 1) {
                act.editorHolder.voice.close();
                act.showApp();
            }
        } catch(Exception e) { ErrorLogger.logError("Error_CalendarNotes:MyCalendarView->ListenerClicMyCalView", Log.getStackTraceString(e)); }
    }
}
