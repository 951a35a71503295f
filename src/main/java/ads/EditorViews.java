/*
 * Hosts three note-editor pages in a swipe view and reacts to swipes. The constructor inflates
 * three copies of one layout, adds them at positions 0 to 2, keeps each page's RichEditText and
 * registers itself as the swipe listener. onViewChanged records the new position and posts
 * dateSwipeTask to a main-thread handler. onDateSwiped moves the calendar one day back for 0 or
 * forward for 2, then posts cursorToEndTask.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;

import jam.RichEditText.RichEditText;
import jam.VistaDeslizante.VistaDeslizante;

import app.logging.ErrorLogger;
import swipe.SwipeListener;
import x7.RefreshTask;
import x7.VisorLauncher;

public final class EditorViews implements SwipeListener {
    public final Activity hostActivity;
    public final VistaDeslizante swipeView;
    public ViewGroup firstPage;
    public ViewGroup secondPage;
    public ViewGroup thirdPage;
    public int pendingPosition;
    public RichEditText firstNoteText;
    public RichEditText secondNoteText;
    public RichEditText thirdNoteText;
    public final CalendarNotes_Activity activity;

    public Handler handler;
    public final RefreshTask cursorToEndTask;
    public final RefreshTask dateSwipeTask;

    /**
     * The field setup is split across two try blocks. If inflation or wiring fails, the error is
     * logged and the page and text fields may stay null, but the handler is still created so later
     * posts have a target.
     */
    public EditorViews(CalendarNotes_Activity mainActivity, Activity hostActivity, VistaDeslizante swipeView) {
        this.activity = mainActivity;
        this.cursorToEndTask = new RefreshTask(this, 0);
        this.dateSwipeTask = new RefreshTask(this, 1);

        this.hostActivity = hostActivity;
        this.swipeView = swipeView;

        try {
            LayoutInflater inflater = (LayoutInflater) hostActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The swipe container is passed only so each inflated root gets matching layout
            // params. attachToRoot is false because each page is added explicitly at a fixed index
            // below.
            this.firstPage = (ViewGroup) inflater.inflate(R.layout.vistaperso_adapcn_deslizante,
                    hostActivity.findViewById(R.id.Adapt_VistaDeslizante), false);
            this.secondPage = (ViewGroup) inflater.inflate(R.layout.vistaperso_adapcn_deslizante,
                    hostActivity.findViewById(R.id.Adapt_VistaDeslizante), false);
            this.thirdPage = (ViewGroup) inflater.inflate(R.layout.vistaperso_adapcn_deslizante,
                    hostActivity.findViewById(R.id.Adapt_VistaDeslizante), false);

            swipeView.addView(this.firstPage, 0);
            swipeView.addView(this.secondPage, 1);
            swipeView.addView(this.thirdPage, 2);

            this.firstNoteText = this.firstPage.findViewById(R.id.CalendarNotes_TextNotas);
            this.secondNoteText = this.secondPage.findViewById(R.id.CalendarNotes_TextNotas);
            this.thirdNoteText = this.thirdPage.findViewById(R.id.CalendarNotes_TextNotas);

            // Only the middle editor gets the image-click listener.
            this.secondNoteText.setOnImageClickListener(new VisorLauncher(this));
            swipeView.resetPosition(true);
            swipeView.setSwipeListener(this, false);
        } catch (Exception e) {
            ErrorLogger.logError("Error_AdaptCalendarNote_MyVistaDeslizante:Constructor", Log.getStackTraceString(e));
        }
        try {
            if (this.handler == null) {
                // The handler is bound to the main looper, so posted tasks run on the UI thread
                // after the current callback returns.
                this.handler = new Handler(Looper.getMainLooper());
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_AdaptCalendarNote_MyVistaDeslizante:Constructor 1", Log.getStackTraceString(e));
        }
    }

    // 0 = swiped to the previous date, 2 = swiped to the next date
    public final void onDateSwiped(int direction) {
        // checkUnsavedChanges(0) runs while the old day is still selected, before the calendar
        // moves. Any other direction, such as 1, returns early without showApp or a cursor post.
        try {
            activity.resetSecureAccess();
            if (direction == 0) {
                CalendarNotes_Activity.logTrackingInfo("CN_VDeslizante_FechaAnterior");
                activity.checkUnsavedChanges(0);
                activity.calendarView.selectPreviousDay();
            } else if (direction == 2) {
                CalendarNotes_Activity.logTrackingInfo("CN_VDeslizante_FechaSiguiente");
                activity.checkUnsavedChanges(0);
                activity.calendarView.selectNextDay();
            } else {
                return;
            }
            activity.showApp();
            // The new day's note gets its cursor once the swipe view has settled.
            this.handler.post(this.cursorToEndTask);
        } catch (final Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:MyAdaptCalNotes_VDesliz->AutoRefres_VFinger", Log.getStackTraceString(e));
        }
    }

    /**
     * Whenever focus has left page 1, focus is set back to it, the view is reset and the middle
     * editor's history and images are cleared. The position is stored before dateSwipeTask is
     * posted; a second call before the task runs overwrites it.
     */
    public final void onViewChanged(int position) {
        try {
            if (swipeView.getVentActFoco() != 1) {
                swipeView.setVentActFoco(1);
                swipeView.resetPosition(false);
                this.secondNoteText.clearHistoryAndImages();
            }
            this.pendingPosition = position;
            this.handler.post(this.dateSwipeTask);
        } catch (Exception e) {
            ErrorLogger.logError("Error_AdaptCalendarNote_MyVistaDeslizante:onCambioVista", Log.getStackTraceString(e));
        }
    }
}
