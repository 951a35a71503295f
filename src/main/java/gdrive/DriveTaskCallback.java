/*
 * Each Drive task gets one callback carrying the id to report and a mode naming the request; both
 * listeners end in base.onOperationResult, so the session sees exactly one code per request.
 */
package gdrive;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.logging.ErrorLogger;
import z1.DataHolder;

/**
 * Outcome of one Drive request, reported to the session as onOperationResult(id, code). Even modes
 * are successes: 0 folder listed (2, with the folder's id), 2 file created (4) and 4 folder created
 * (3), both with the parent's id so it is listed again, 6 content uploaded (6), 8 content
 * downloaded (7), 10 entry deleted (5). Odd modes are the failures of the mode before (-2).
 */
public final class DriveTaskCallback implements OnSuccessListener<Object>, OnFailureListener {

    public final BaseGDrive base;
    public final String id;
    public final int mode;

    public DriveTaskCallback(BaseGDrive base, String id, int mode) {
        this.base = base;
        this.id = id;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object result) {
        switch (mode) {
            case 0:
                // The listing is stored before the result is reported, so onOperationResult can
                // read base.entries; only mode 0 treats the result as a DataHolder array.
                base.entries = (DataHolder[]) result;
                base.onOperationResult(id, 2);
                break;
            case 2:
                base.onOperationResult(id, 4);
                break;
            case 4:
                base.onOperationResult(id, 3);
                break;
            case 6:
                base.onOperationResult(id, 6);
                break;
            case 8:
                base.onOperationResult(id, 7);
                break;
            // Any mode not listed above, 10 included, reports 5.
            default:
                base.onOperationResult(id, 5);
                break;
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Every failure is logged with its mode and reported as -2, so the code alone does not say
        // which request failed; the id passed along does.
        ErrorLogger.log("Error_BaseGDrive:Listener_GDrive(" + mode + ")", Log.getStackTraceString(e));
        base.onOperationResult(id, -2);
    }
}
