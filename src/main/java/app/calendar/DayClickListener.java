/*
 * Selects the date of one calendar cell when that cell is tapped. It copies the cell's date into
 * the view's selected fields, makes the shown month follow it, and switches view mode through
 * setMode.
 */
package app.calendar;

import android.util.Log;
import android.view.View;

import app.logging.ErrorLogger;

public final class DayClickListener implements View.OnClickListener {

    public final int day;

    public final int month;

    public final int year;

    public final int dayOfWeek;
    public final CalendarView calendarView;

    /**
     * drawCalendar sets the cell fields just before creating each listener, so they must be copied
     * here; reading them at click time would give the grid's last cell.
     */
    public DayClickListener(CalendarView calendarView) {
        this.calendarView = calendarView;
        this.day = calendarView.cellDay;
        this.month = calendarView.cellMonth;
        this.year = calendarView.cellYear;
        this.dayOfWeek = calendarView.cellWeekday;
    }

    @Override
    public final void onClick(View v) {
        try {
            calendarView.selectedDay = day;
            calendarView.selectedMonth = month;
            calendarView.selectedYear = year;
            calendarView.selectedWeekday = dayOfWeek;
            // Clicking a grey day of an adjacent month therefore moves the display to that month.
            // The month is zero-based, as Calendar.MONTH returns it.
            calendarView.displayYear = calendarView.selectedYear;
            calendarView.displayMonth = calendarView.selectedMonth;
            // singleMode picks mode 0 instead of 1.
            if (!calendarView.singleMode) {
                calendarView.setMode(1);
            } else {
                calendarView.setMode(0);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:RefresCalendario->myTv_diaSemana.setOnClickListener", Log.getStackTraceString(e));
        }
    }
}
