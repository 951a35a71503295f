/*
 * Runs a NoteStore load or save on its own thread when started with start(): mode 0 calls
 * NoteStore.initialize, every other mode calls NoteStore.save. Failures are logged and the thread
 * then ends.
 */
package app.calendar;

import android.util.Log;

import app.logging.ErrorLogger;
import notes.NoteStore;

public final class CalendarTask extends Thread {

    public final int mode;
    public final NoteStore calendar;

    public CalendarTask(NoteStore calendar, int mode) {
        this.mode = mode;
        this.calendar = calendar;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    NoteStore.initialize(calendar);
                } catch (Exception e) {
                    ErrorLogger.log("Error_MyLib_Calendar.CN:HiloIniCN", Log.getStackTraceString(e));
                }
                break;
            // Any mode except 0 saves, so modes other than 0 and 1 also save.
            default:
                try {
                    NoteStore.save(calendar);
                } catch (Exception e) {
                    ErrorLogger.log("Error_MyLib_Calendar.CN:HiloGuardarCN", Log.getStackTraceString(e));
                }
                break;
        }
    }
}
