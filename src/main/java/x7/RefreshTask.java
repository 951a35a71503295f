/*
 * Runs one deferred action on an EditorViews, picked by mode: 0 moves the secondNoteText cursor to
 * the end, any other value calls onDateSwiped. pendingPosition is read when run executes, not when
 * the task is built, and errors are logged under a label chosen by the same mode.
 */
package x7;

import android.util.Log;

import app.logging.ErrorLogger;

import ads.EditorViews;

public final class RefreshTask implements Runnable {
    public final int mode;
    public final EditorViews adapter;

    public RefreshTask(EditorViews adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
        	if (this.mode == 0 ) {
        		adapter.secondNoteText.moveCursorToEnd();
        	} else {
        		adapter.onDateSwiped(adapter.pendingPosition);
        	}
        } catch (Exception e) {
        	if (this.mode == 0 ) {
        		ErrorLogger.logError("Error_AdaptCalendarNote_MyVistaDeslizante:EspCambIndice", Log.getStackTraceString(e));
        	} else {
        		ErrorLogger.logError("Error_AdaptCalendarNote_MyVistaDeslizante:RefresViewFinger", Log.getStackTraceString(e));
        	}
        }
    }
}
