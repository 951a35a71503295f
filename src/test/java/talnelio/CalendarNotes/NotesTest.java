/*
 * Drives CalendarNotes_Activity under Robolectric through a real lifecycle and main looper. The
 * tests act on its three note pages, calendar cells, marking panel, config dialog and key events,
 * then read the activity's fields and noteStore. setUp puts the static PublicityHelper and
 * DoubleClickHandler counters in a fixed state first, because building a new activity does not
 * reset statics. restart destroys the activity and builds a fresh one, so checks made after it see
 * only what was kept, not what was in memory. After each action the helpers idle the main looper,
 * so posted work has run before any assertion.
 */
package talnelio.CalendarNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ads.PublicityHelper;
import app.calendar.DayClickListener;
import app.calendar.MyTvCalendar;
import app.file.DoubleClickHandler;
import jam.RichEditText.RichEditText;

/** The day's note (write, keep, move between days, delete), day marks, rich text, lined paper, back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class NotesTest {

    /**
     * ctl is kept so restart and the pause/resume cycles can drive later lifecycle steps; act is
     * replaced on every start.
     */
    private ActivityController<CalendarNotes_Activity> ctl;
    private CalendarNotes_Activity act;

    @Before
    public void setUp() {
        PublicityHelper.elapsedTime = 0; // no full-screen ad over the dialogs from earlier use
        // The counters start fixed so that, within click, doubleClickCount rises from 0 in step
        // with the clicks it sends.
        DoubleClickHandler.lastClickTime = 0;
        DoubleClickHandler.clickCount = 1;
        DoubleClickHandler.doubleClickCount = 0;
        DoubleClickHandler.lastId = -1;
        start();
    }

    private void start() {
        // setup runs create through resume and shows the window, so views are laid out; swipe and
        // lines depend on getWidth and getHeight.
        ctl = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible();
        act = ctl.get();
        // Runs whatever the lifecycle posted to the main looper before a test reads any state.
        idle();
    }

    /** leaves and comes back: the activity is made again from what it kept */
    private void restart() {
        // A fresh instance built by start has nothing in memory from this one, so only stored
        // state can carry over.
        ctl.pause().stop().destroy();
        start();
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now; delayed tasks wait until the clock
        // advances, as idleFor does in swipe.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** n quick clicks on a DoubleClickHandler button; its click threads report before the burst runs */
    private void click(int id, int n) throws InterruptedException {
        // Without this, the first click of a burst could count as part of an earlier burst.
        DoubleClickHandler.lastClickTime = 0; // a pause since the last burst
        for (int i = 1; i <= n; i++) {
            act.findViewById(id).performClick();
            // The count is updated off the test thread, so this polls up to 300 × 5 ms = 1.5 s for
            // it to reach i; e.g. n=2 waits for 1, then for 2.
            for (int t = 0; t < 300 && DoubleClickHandler.doubleClickCount != i; t++) {
                Thread.sleep(5);
            }
            assertEquals(i, DoubleClickHandler.doubleClickCount);
        }
        // Runs what the burst posted, such as the dialog after a single click, then zeroes the
        // count so the next burst counts from 1 again.
        idle();
        DoubleClickHandler.doubleClickCount = 0;
    }

    private RichEditText page(int i) {
        // Index 1 is the shown day's page; after moving to the next day, the old day's text
        // appears on page 0. Any index other than 0 or 1 gives the third page.
        return i == 0 ? act.editorHolder.firstNoteText : i == 1 ? act.editorHolder.secondNoteText : act.editorHolder.thirdNoteText;
    }

    private String stored(Calendar day) {
        // getNote takes day, month, year with a 1-based month, so Calendar's 0-based MONTH gets
        // +1: March comes out of Calendar as 2 and is passed as 3.
        return act.noteStore.getNote(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
    }

    private static Calendar today(int plusDays) {
        Calendar c = Calendar.getInstance();
        // add carries into month and year, so January 31 plus one gives February 1.
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c;
    }

    /** the calendar's cell of the day, null when the grid doesn't show it */
    private MyTvCalendar cell(Calendar day) {
        // Walks each week row and each cell, matching on the DayClickListener's fields; the
        // listener's month is compared to Calendar.MONTH unshifted, i.e. 0-based.
        ViewGroup weeks = act.calendarView.weeksContainer;
        for (int r = 0; r < weeks.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) weeks.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View v = row.getChildAt(c);
                DayClickListener l = (DayClickListener) shadowOf(v).getOnClickListener();
                if (l.day == day.get(Calendar.DAY_OF_MONTH) && l.month == day.get(Calendar.MONTH) && l.year == day.get(Calendar.YEAR)) {
                    return (MyTvCalendar) v;
                }
            }
        }
        return null;
    }

    /** a day of the shown grid other than today (the 10th, or the 20th when today is the 10th) */
    private Calendar otherDay() {
        Calendar c = today(0);
        // Every month has a 10th and a 20th, so the result stays in the current month's grid and
        // differs from today.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) == 10 ? 20 : 10);
        return c;
    }

    /** a finger drag across the note pages by dx pixels */
    private void swipe(float dx) {
        // Goes down at the centre, then makes four moves 10 ms apart, a quarter of dx each, and
        // lifts at 50 ms; with a 400 px view and dx -240 the finger goes from x 200 to -40.
        // idleFor then advances the clock 400 ms so delayed work runs.
        View v = act.editorHolder.swipeView;
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        idle();
    }

    private Dialog shownDialog() {
        // getLatestDialog can return a dialog that has already been dismissed, so only one still
        // showing is returned.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void writtenNoteIsKeptForItsDayAndMarkedOnTheCalendar() {
        // No save call is made; surviving the restart shows the lifecycle alone keeps the text.
        page(1).setText("Dentist at 10");
        restart();
        assertEquals("Dentist at 10", page(1).getText().toString().trim());
        assertEquals("", page(0).getText().toString().trim());
        assertEquals("", page(2).getText().toString().trim());
        // Checked with contains rather than equals, so any other content stored with the text
        // doesn't matter.
        assertTrue(stored(today(0)).contains("Dentist at 10"));
        // A day with nothing stored gives an empty string, not null.
        assertEquals("", stored(today(1)));
        // a day with a note (and no chosen mark) gets the default mark; other days none
        assertTrue(cell(today(0)).activeCalendar);
        // 'I' is the colorNote asserted for the default mark.
        assertEquals('I', cell(today(0)).colorNote);
        assertFalse(cell(otherDay()).activeCalendar);
    }

    @Test
    public void swipingAndDayClicksMoveBetweenDaysWithTheirNotes() {
        page(1).setText("Today's note");
        // Dragging left by 60% of the width moves to tomorrow; page 1 is then blank and today's
        // text sits on page 0, so the pages shift together with the day.
        swipe(-act.editorHolder.swipeView.getWidth() * 0.6f);
        // Only the day of the month is compared, so this also holds when tomorrow is in the next
        // month.
        assertEquals(today(1).get(Calendar.DAY_OF_MONTH), act.noteStore.day);
        assertEquals("", page(1).getText().toString().trim());
        assertEquals("Today's note", page(0).getText().toString().trim());
        swipe(act.editorHolder.swipeView.getWidth() * 0.6f);
        assertEquals(today(0).get(Calendar.DAY_OF_MONTH), act.noteStore.day);
        assertEquals("Today's note", page(1).getText().toString().trim());

        // A click on a grid cell opens that day's note directly, replacing page 1.
        Calendar other = otherDay();
        cell(other).performClick();
        idle();
        assertEquals(other.get(Calendar.DAY_OF_MONTH), act.noteStore.day);
        assertEquals("", page(1).getText().toString().trim());
        cell(today(0)).performClick();
        idle();
        assertEquals("Today's note", page(1).getText().toString().trim());
    }

    @Test
    public void shortDragStaysOnTheDay() {
        page(1).setText("Stay");
        // At 20% of the width the drag is too short to change day, so neither the day nor the text
        // changes.
        swipe(-act.editorHolder.swipeView.getWidth() * 0.2f);
        assertEquals(today(0).get(Calendar.DAY_OF_MONTH), act.noteStore.day);
        assertEquals("Stay", page(1).getText().toString().trim());
    }

    @Test
    public void deleteButtonClearsTheNoteAtOnceOrAfterTheDialog() throws Exception {
        page(1).setText("Old note");
        // After a pause/resume cycle, two quick clicks clear the page with no dialog, and the
        // store is empty after a further cycle, with no restart needed.
        ctl.pause().resume();
        click(R.id.BtBorrarNota, 2);
        assertEquals("", page(1).getText().toString());
        assertNull(shownDialog());
        ctl.pause().resume();
        assertEquals("", stored(today(0)));

        page(1).setText("Second note");
        // A single click opens the DialogBorrar layout instead; btCancelar closes it and keeps the
        // text, while btAceptar clears it.
        click(R.id.BtBorrarNota, 1);
        Dialog dialog = shownDialog();
        assertNotNull(dialog.findViewById(R.id.DialogBorrar));
        dialog.findViewById(R.id.btCancelar).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Second note", page(1).getText().toString());

        click(R.id.BtBorrarNota, 1);
        shownDialog().findViewById(R.id.btAceptar).performClick();
        idle();
        assertEquals("", page(1).getText().toString());
        restart();
        assertEquals("", stored(today(0)));
        // Once the note is empty, today's cell loses its mark.
        assertFalse(cell(today(0)).activeCalendar);
    }

    @Test
    public void markingModeMarksTheClickedDayWithTheChosenColourAndShape() {
        View panel = act.findViewById(R.id.LLMarcarDia);
        assertEquals(View.GONE, panel.getVisibility());
        // BtMarcarDia toggles the panel; a second click leaves marking mode.
        act.findViewById(R.id.BtMarcarDia).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        act.findViewById(R.id.btCalenColorRojo).performClick();
        act.findViewById(R.id.btCalenFormaRombo).performClick();
        Calendar other = otherDay();
        cell(other).performClick();
        idle();
        // getMark takes year, month (1-based), day, in the opposite order to getNote. Its two
        // characters match colorNote and shapeNote below.
        assertEquals("HC", act.noteStore.getMark(other.get(Calendar.YEAR), other.get(Calendar.MONTH) + 1, other.get(Calendar.DAY_OF_MONTH)));
        assertEquals('H', cell(other).colorNote);
        assertEquals('C', cell(other).shapeNote);
        // marking doesn't open the day's note
        assertEquals(today(0).get(Calendar.DAY_OF_MONTH), act.noteStore.day);

        restart();
        assertTrue(cell(other).activeCalendar);
        assertEquals('H', cell(other).colorNote);
        // the chosen colour and shape are selected again
        assertEquals(7, act.circleColor);
        assertEquals(2, act.circleShape);
        assertEquals(R.color.Negro, shadowOf(act.findViewById(R.id.btCalenColorRojo).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, act.findViewById(R.id.LLMarcarDia).getVisibility());
        cell(other).performClick();
        idle();
        assertEquals(other.get(Calendar.DAY_OF_MONTH), act.noteStore.day);
    }

    @Test
    public void choosingAColourMovesTheSelectionToItsButton() {
        act.findViewById(R.id.BtMarcarDia).performClick();
        act.findViewById(R.id.btCalenColorVerde).performClick();
        act.findViewById(R.id.btCalenColorGranate).performClick();
        // After clicking Granate following Verde, circleColor is 9; Verde goes back to Trans and
        // Granate turns Negro, so only one colour button shows as selected. Shapes behave the
        // same, with Circulo giving 0.
        assertEquals(9, act.circleColor);
        assertEquals(R.color.Trans, shadowOf(act.findViewById(R.id.btCalenColorVerde).getBackground()).getCreatedFromResId());
        assertEquals(R.color.Negro, shadowOf(act.findViewById(R.id.btCalenColorGranate).getBackground()).getCreatedFromResId());
        act.findViewById(R.id.btCalenFormaCometa).performClick();
        act.findViewById(R.id.btCalenFormaCirculo).performClick();
        assertEquals(0, act.circleShape);
        assertEquals(R.color.Trans, shadowOf(act.findViewById(R.id.btCalenFormaCometa).getBackground()).getCreatedFromResId());
        // leaving marking mode: a day click opens its note again
        act.findViewById(R.id.BtMarcarDia).performClick();
        cell(otherDay()).performClick();
        idle();
        assertEquals(otherDay().get(Calendar.DAY_OF_MONTH), act.noteStore.day);
    }

    @Test
    public void richTextFormattingSurvivesSaveAndReload() {
        RichEditText e = page(1);
        // Offsets: bold 0–4, italic 5–11, under 12–17, strike 18–24, newline at 24, and "list
        // line" from 25. The selection 26–30 lies in the second line, so only that line gets a
        // bullet.
        e.setText("bold italic under strike\nlist line");
        e.applyStyleSpan(Typeface.BOLD, 0, 4);
        e.applyStyleSpan(Typeface.ITALIC, 5, 11);
        e.applyUnderline(12, 17);
        e.applyStrikethrough(18, 24);
        e.setSelection(26, 30);
        e.addListBullets();
        restart();
        Spanned s = page(1).getText();
        String text = s.toString();
        // Positions are found again by indexOf, so the checks hold even if reloading moves the
        // words.
        int bold = text.indexOf("bold"), italic = text.indexOf("italic"), under = text.indexOf("under"),
                strike = text.indexOf("strike"), list = text.indexOf("list line");
        assertTrue(hasStyle(s, bold, Typeface.BOLD));
        // The negative checks show that styles did not spread to neighbouring words.
        assertFalse(hasStyle(s, italic, Typeface.BOLD));
        assertTrue(hasStyle(s, italic, Typeface.ITALIC));
        assertEquals(1, s.getSpans(under, under + 1, UnderlineSpan.class).length);
        assertEquals(0, s.getSpans(bold, bold + 1, UnderlineSpan.class).length);
        assertEquals(1, s.getSpans(strike, strike + 1, StrikethroughSpan.class).length);
        assertEquals(1, s.getSpans(list, list + 1, BulletSpan.class).length);
        assertEquals(0, s.getSpans(bold, bold + 1, BulletSpan.class).length);
    }

    private static boolean hasStyle(Spanned s, int at, int style) {
        // Looks at spans that cover the first character only. A combined BOLD_ITALIC style equals
        // neither BOLD nor ITALIC, so it would not count.
        for (StyleSpan span : s.getSpans(at, at + 1, StyleSpan.class)) {
            if (span.getStyle() == style) {
                return true;
            }
        }
        return false;
    }

    /** counts the notebook lines a page draws */
    private static int lines(RichEditText e) {
        int colour = e.getContext().getColor(R.color.Negro_SemiTrans3);
        int[] count = {0};
        // createBitmap rejects zero sizes, hence the minimum of 1. The overridden drawLine draws
        // nothing and counts only lines in the Negro_SemiTrans3 colour, ignoring lines of any
        // other colour.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, e.getWidth()), Math.max(1, e.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                count[0] += paint.getColor() == colour ? 1 : 0;
            }
        };
        e.draw(canvas);
        return count[0];
    }

    @Test
    public void linedPaperOptionDrawsLinesOnThePages() {
        // on by default
        assertTrue(lines(page(1)) > 3);
        act.showConfigDialog();
        // The switch acts at once on every page, before btGuardar is clicked. Saving keeps the
        // change through the restart, and toggling again brings the lines back without saving.
        shownDialog().findViewById(R.id.swBtVistaReglon).performClick();
        assertEquals(0, lines(page(1)));
        assertEquals(0, lines(page(0)));
        shownDialog().findViewById(R.id.btGuardar).performClick();
        idle();
        restart();
        assertEquals(0, lines(page(2)));
        act.showConfigDialog();
        shownDialog().findViewById(R.id.swBtVistaReglon).performClick();
        assertTrue(lines(page(2)) > 3);
    }

    @Test
    public void backKeyLeavesEditModeButOtherKeysDoNot() {
        View bar = act.findViewById(R.id.LLCalendario);
        // Focusing a page enters editor mode and hides LLCalendario. dispatchKeyEventPreIme
        // reaches the page before any input method; a letter key keeps the mode, while back ends
        // it and shows the bar again.
        page(1).requestFocus();
        assertTrue(act.editorMode);
        assertEquals(View.GONE, bar.getVisibility());
        page(1).dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertTrue(act.editorMode);
        page(1).dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(act.editorMode);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
