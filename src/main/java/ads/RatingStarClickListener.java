/*
 * Maps a rating button's level to a star count, stores it on the activity, redraws the stars and
 * then shows the given button. All five branches do the same three steps with a different number
 * and log tag, so a logged failure names the button that caused it.
 */
package ads;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import app.logging.ErrorLogger;

/**
 * Rating buttons. Level 0 to 4 gives a rating of level + 1, and any other level gives 5 through
 * the default branch. Every click makes the button passed in visible.
 */
public final class RatingStarClickListener implements View.OnClickListener {
    public final CalendarNotes_Activity activity; // Tipo para la clase principal
    public final Button button;
    public final int level;

    public RatingStarClickListener(CalendarNotes_Activity activity, Button button, int level) {
        this.level = level;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        // Levels above 4 and negative levels both fall to the default branch, so a listener built
        // with level 7 or -1 still rates 5.
        switch (level) {
            case 0: {
                // Listener btEst1
                try {
                    // starRating is set before updateRatingStars runs, so the stored value holds
                    // even if the redraw throws. setVisibility comes last, so a failing redraw
                    // leaves the button as it was.
                    activity.starRating = 1;
                    activity.updateRatingStars(1);
                    button.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    // The exception is logged and swallowed, and the click ends with the new
                    // rating already stored.
                    ErrorLogger.log("Error_CalendarNotes:DialogAutoPublic->btEst1", Log.getStackTraceString(ex));
                }
                break;
            }
            case 1: {
                // Listener btEst2
                try {
                    activity.starRating = 2;
                    activity.updateRatingStars(2);
                    button.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogAutoPublic->btEst2", Log.getStackTraceString(ex));
                }
                break;
            }
            case 2: {
                // Listener btEst3
                try {
                    activity.starRating = 3;
                    activity.updateRatingStars(3);
                    button.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogAutoPublic->btEst3", Log.getStackTraceString(ex));
                }
                break;
            }
            case 3: {
                // Listener btEst4
                try {
                    activity.starRating = 4;
                    activity.updateRatingStars(4);
                    button.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogAutoPublic->btEst4", Log.getStackTraceString(ex));
                }
                break;
            }
            // Catches every level not matched above, not only level 4.
            default: {
                // Listener btEst5
                try {
                    activity.starRating = 5;
                    activity.updateRatingStars(5);
                    button.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogAutoPublic->btEst5", Log.getStackTraceString(ex));
                }
                break;
            }
        }
    }
}
