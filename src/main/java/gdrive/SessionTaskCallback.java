/*
 * Listens to both the sign-in task and the root-listing task, with the mode picking the branch.
 * Success acts only on modes 0 and 2 and failure only on modes 1 and 3, so each mode suits one
 * side.
 */
package gdrive;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.logging.ErrorLogger;
import z1.DataHolder;

/**
 * Outcomes of sign-in and of the root listing: mode 0 sign-in succeeded (starts the session), 1
 * sign-in failed (-1), 2 the root was listed (2), 3 the root listing failed (-2).
 */
public final class SessionTaskCallback implements OnSuccessListener<Object>, OnFailureListener {

    public final BaseGDrive base;
    public final int mode;

    public SessionTaskCallback(BaseGDrive base, int mode) {
        this.base = base;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object result) {
        if (mode == 0) {
            // The result must be a GoogleSignInAccount here; BaseGDrive.startSession takes over
            // from it.
            base.startSession((GoogleSignInAccount) result);
        } else if (mode == 2) {
            // entries are set before "root" is reported, so the listing is ready when the session
            // reads it.
            base.entries = (DataHolder[]) result;
            base.onOperationResult("root", 2);
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Every failure is logged with its mode, even for modes that then report nothing.
        ErrorLogger.log("Error_BaseGDrive:Listener_GDrive(" + mode + ")", Log.getStackTraceString(e));
        if (mode == 1) {
            base.onSignInResult(-1);
        } else if (mode == 3) {
            base.onOperationResult("root", -2);
        }
    }
}
