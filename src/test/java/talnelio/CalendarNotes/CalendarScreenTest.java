/*
 * Drives CalendarNotes_Activity through Robolectric and checks its month grid: the title line, the
 * 42 day cells, which cell is marked or bordered, and the selected-date line. The static
 * appSettings and appState are cleared before each test so start() builds from scratch. Options
 * are changed through userConfig and written with updateConfigInDb, and controller.recreate then
 * makes the activity read them. The helpers walk the grid's view tree row by row, so cell index 41
 * is the last cell of the last row.
 */
package talnelio.CalendarNotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.calendar.MyTvCalendar;

/** The main screen's month calendar: start, month navigation, day selection, options kept, collapse. */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {

    /**
     * Month-name resources indexed by Calendar's zero-based month, so index 0 is the first month
     * and 11 the last.
     */
    private static final int[] MONTHS = {R.string.Enero, R.string.Febrero, R.string.Marzo, R.string.Abril,
            R.string.Mayo, R.string.Junio, R.string.Julio, R.string.Agosto, R.string.Septiembre,
            R.string.Octubre, R.string.Noviembre, R.string.Diciembre};

    private ActivityController<CalendarNotes_Activity> controller;
    private CalendarNotes_Activity act;
    private final Calendar today = Calendar.getInstance();

    @Before
    public void setUp() {
        // Reset so that no settings or state object from an earlier test is in place when start()
        // builds the activity.
        CalendarNotes_Activity.appSettings = null;
        CalendarNotes_Activity.appState = null;
        start();
    }

    private void start() {
        controller = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible();
        act = controller.get();
        // Runs the tasks posted to the main looper during setup, so assertions see the drawn grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * The expected title is the month name, a newline, then the year; for example, title(11, y) is
     * the last month's name followed by a newline and y.
     */
    private String title(int month, int year) {
        return act.getString(MONTHS[month]) + "\n" + year;
    }

    /** the 42 day cells of the grid, row by row */
    private List<MyTvCalendar> cells() {
        List<MyTvCalendar> cells = new ArrayList<>();
        // Each child of this container is one week row, and each row's children are its day cells.
        ViewGroup weeks = act.findViewById(R.id.Cal_ContenedorSemanas);
        for (int r = 0; r < weeks.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) weeks.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add((MyTvCalendar) row.getChildAt(c));
            }
        }
        return cells;
    }

    /**
     * Texts of the cells whose bordeCal flag is set; the tests expect exactly one, the selected
     * day.
     */
    private List<String> bordered() {
        List<String> texts = new ArrayList<>();
        for (MyTvCalendar cell : cells()) {
            if (cell.bordeCal) {
                texts.add(cell.getText().toString());
            }
        }
        return texts;
    }

    private String firstWeekday() {
        // The first row of the weekday header holds seven labels, and its first label shows the
        // day the week starts on.
        ViewGroup header = (ViewGroup) ((ViewGroup) act.findViewById(R.id.Cal_ContenedorNombDiaSem)).getChildAt(0);
        assertEquals(7, header.getChildCount());
        return ((TextView) header.getChildAt(0)).getText().toString();
    }

    private static String date(Calendar c) {
        // Day and month are zero-padded and the month counts from 1, so day 5 of month index 2 in
        // year Y gives 05/03/Y; Locale.ROOT keeps the digits ASCII whatever the default locale.
        return String.format(Locale.ROOT, "%02d/%02d/%04d", c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
    }

    @Test
    public void startShowsTodaysMonthWithTodayMarkedAndItsDateLine() {
        assertEquals(title(today.get(Calendar.MONTH), today.get(Calendar.YEAR)), text(R.id.LbFechaAct));
        assertEquals(act.getString(R.string.Lu), firstWeekday());
        List<MyTvCalendar> cells = cells();
        assertEquals(42, cells.size());
        int white = act.getColor(R.color.Blanco);
        List<String> marked = new ArrayList<>();
        for (MyTvCalendar cell : cells) {
            // Today is marked by a plain white ColorDrawable background; exactly one cell must
            // have it, so a cell of a neighbouring month with the same number must not.
            if (cell.getBackground() instanceof ColorDrawable && ((ColorDrawable) cell.getBackground()).getColor() == white) {
                marked.add(cell.getText().toString());
            }
        }
        assertEquals(List.of(String.valueOf(today.get(Calendar.DAY_OF_MONTH))), marked);
        // At start the selected-date line shows today.
        assertEquals(date(today), text(R.id.TvFechaSelec));
        // the first-day option at 0 starts the week on Sunday
        CalendarNotes_Activity.appSettings.userConfig.setValue("TipoFechaCal", "0");
        CalendarNotes_Activity.appSettings.updateConfigInDb();
        // recreate rebuilds the activity, which reads the stored option and redraws the header
        // beginning with Do; the grid still has 42 cells.
        controller.recreate();
        act = controller.get();
        assertEquals(act.getString(R.string.Do), firstWeekday());
        assertEquals(42, cells().size());
    }

    @Test
    public void monthButtonsCrossTheYearsEnd() {
        int year = today.get(Calendar.YEAR);
        // One click for each month from today's up to the last; from month index 9, for example,
        // clicks at 9, 10 and 11 reach month 0 of the next year.
        for (int m = today.get(Calendar.MONTH); m < 12; m++) {
            act.findViewById(R.id.BtMesProx).performClick();
        }
        assertEquals(title(0, year + 1), text(R.id.LbFechaAct));
        // Going back one month crosses the year boundary the other way, to month 11 of the earlier
        // year.
        act.findViewById(R.id.BtMesPrev).performClick();
        assertEquals(title(11, year), text(R.id.LbFechaAct));
        assertEquals(42, cells().size());
        // the selection stays on today
        assertEquals(date(today), text(R.id.TvFechaSelec));
    }

    @Test
    public void clickingADaySelectsItAndTheDateLineFollows() {
        // Picks 15, or 16 when today is the 15th, so the click always moves the selection off
        // today.
        int day = today.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
        assertEquals(List.of(String.valueOf(today.get(Calendar.DAY_OF_MONTH))), bordered());
        for (MyTvCalendar cell : cells()) {
            if (cell.getText().toString().equals(String.valueOf(day))) {
                cell.performClick();
                break;
            }
        }
        Calendar picked = (Calendar) today.clone();
        picked.set(Calendar.DAY_OF_MONTH, day);
        assertEquals(date(picked), text(R.id.TvFechaSelec));
        // The note store's day follows the clicked cell, so notes read and written afterwards
        // refer to that day.
        assertEquals(day, act.noteStore.day);
        assertEquals(List.of(String.valueOf(day)), bordered());
        // a day of the next month in the last row selects it and shows its month
        List<MyTvCalendar> cells = cells();
        // The test takes the last cell to hold a day of the following month and builds the
        // expected date from its text.
        MyTvCalendar last = cells.get(41);
        String lastDay = last.getText().toString();
        last.performClick();
        Calendar next = (Calendar) today.clone();
        // Moves to the following month from its 1st, then to the day the cell shows; the title
        // must switch to that month.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.DAY_OF_MONTH, Integer.parseInt(lastDay));
        assertEquals(title(next.get(Calendar.MONTH), next.get(Calendar.YEAR)), text(R.id.LbFechaAct));
        assertEquals(date(next), text(R.id.TvFechaSelec));
    }

    @Test
    public void optionsSurviveARestartAndAnOlderDatabaseIsRebuilt() {
        // Text size 21 is written to the stored config, and after recreate the activity's fontSize
        // reads it back.
        CalendarNotes_Activity.appSettings.userConfig.setValue("TamText", "21");
        CalendarNotes_Activity.appSettings.updateConfigInDb();
        controller.recreate();
        act = controller.get();
        assertEquals(21, act.fontSize);

        // a config row written by an older database version: the table is rebuilt with the defaults
        controller.pause().stop().destroy();
        SQLiteDatabase db = act.openOrCreateDatabase("BDGestorApps_CalendarNotes", 0, null);
        int current = db.getVersion();
        // Lowering the stored version by one makes the next start find a database from an older
        // version.
        db.setVersion(current - 1);
        db.close();
        start();
        // After the rebuild the text size is back at its default of 28.
        assertEquals(28, act.fontSize);
        db = act.openOrCreateDatabase("BDGestorApps_CalendarNotes", 0, null);
        // The rebuild restores the current version number.
        assertEquals(current, db.getVersion());
        try (Cursor rows = db.rawQuery("SELECT OpConfig FROM BDGestorApps_ConfigApp", null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            // Only one config row is left, and its semicolon-separated field at index 9 holds 28,
            // the value fontSize reports.
            assertEquals("28", rows.getString(0).split(";")[9]);
        }
        db.close();
    }

    @Test
    public void theCollapseButtonFoldsAndUnfoldsTheMonthGrid() {
        View grid = act.findViewById(R.id.LLDesplegarCalendario);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The first click hides the grid with GONE and the second shows it again, with all 42
        // cells still present.
        act.findViewById(R.id.BtDesRePlagable).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        act.findViewById(R.id.BtDesRePlagable).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(42, cells().size());
    }
}
