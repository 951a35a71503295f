/*
 * Runs handleMotorEvent(2, mode) on its own thread, passing its mode through as the second
 * argument. Any exception is only counted by recordFailure.
 */
package app.backup;

import ads.LocalBackupDialog;
import app.logging.ErrorLogger;

public final class LocalBackupWorkerThread extends Thread {

    public final LocalBackupDialog owner;
    public final int mode;

    public LocalBackupWorkerThread(LocalBackupDialog owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            this.owner.handleMotorEvent(2, mode);
        } catch (Exception e) {
            ErrorLogger.recordFailure();
        }
    }
}
