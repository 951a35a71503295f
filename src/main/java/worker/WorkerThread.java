/*
 * Runs the version check and server sync off the main thread once started. Any kind other than 5
 * makes run return at once, and for kind 5 owner must be an AppConfigManager.
 */
package worker;

import ads.AppConfigManager;

/**
 * A background job picked by kind: 5 checks the latest app version and syncs with the app's
 * server (AppConfigManager.checkLatestVersion).
 */
public final class WorkerThread extends Thread {

    public final int kind;
    public final Object owner;

    public WorkerThread(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (kind == 5) {
            AppConfigManager.checkLatestVersion((AppConfigManager) owner);
        }
    }
}
