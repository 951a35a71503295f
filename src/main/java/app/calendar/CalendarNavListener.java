/*
 * Handles the month-navigation and collapse buttons of a CalendarView, choosing the action from
 * the mode fixed at construction. Modes 0 and 1 move the shown month back or forward by one, wrap
 * it across year ends, then call drawCalendar to rebuild the grid. Any other mode calls
 * setMode(2), which does nothing in the base CalendarView. Each action catches its own exceptions
 * and logs them under a fixed tag.
 */
package app.calendar;

import android.util.Log;
import android.view.View;

import app.logging.ErrorLogger;

public final class CalendarNavListener implements View.OnClickListener {
    /**
     * CalendarView wires 0 to the previous-month button, 1 to the next-month button and 2 to the
     * collapse button.
     */
    public final int mode;

    public final CalendarView calendarView;

    public CalendarNavListener(CalendarView calendarView, int mode) {
        this.mode = mode;
        this.calendarView = calendarView;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                try {
                    // The month is zero-based, so stepping back from January (0) gives -1, which
                    // wraps to December (11) of the previous year before the grid is redrawn.
                    calendarView.displayMonth -= 1;
                    if (calendarView.displayMonth > 11) {
                        calendarView.displayMonth = 0;
                        calendarView.displayYear += 1;
                    } else if (calendarView.displayMonth < 0) {
                        calendarView.displayMonth = 11;
                        calendarView.displayYear -= 1;
                    }
                    calendarView.drawCalendar();
                } catch (Exception e) {
                    ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:CargarMyCalendar->BtMesPrev", Log.getStackTraceString(e));
                }
                break;
            case 1:
                try {
                    calendarView.displayMonth += 1;
                    // Stepping past December (11) gives 12, which wraps to January (0) of the
                    // following year.
                    if (calendarView.displayMonth > 11) {
                        calendarView.displayMonth = 0;
                        calendarView.displayYear += 1;
                    } else if (calendarView.displayMonth < 0) {
                        calendarView.displayMonth = 11;
                        calendarView.displayYear -= 1;
                    }
                    calendarView.drawCalendar();
                } catch (Exception e) {
                    ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:CargarMyCalendar->BtMesProx", Log.getStackTraceString(e));
                }
                break;
            default:
                try {
                    calendarView.setMode(2);
                } catch (Exception e) {
                    ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:CargarMyCalendar->BtDesRePlagable", Log.getStackTraceString(e));
                }
                break;
        }
    }
}
