/*
 * Runs one backup step of LocalBackupDialog on its own thread. Mode 0 sends event 3 to
 * handleMotorEvent, and any other mode sends event 4, both with -1 as the second argument.
 * Failures are only counted, not logged.
 */
package app.backup;

import ads.LocalBackupDialog;
import app.logging.ErrorLogger;

public final class LocalBackupTaskThread extends Thread {

    public final int mode;
    public final LocalBackupDialog owner;

    public LocalBackupTaskThread(LocalBackupDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        LocalBackupDialog dialog = owner;
        switch (mode) {
            case 0:
                try {
                    dialog.handleMotorEvent(3, -1);
                } catch (Exception e) {
                    ErrorLogger.recordFailure();
                }
                break;

            default:
                try {
                    dialog.handleMotorEvent(4, -1);
                } catch (Exception e) {
                    ErrorLogger.recordFailure();
                }
                break;
        }
    }


}
