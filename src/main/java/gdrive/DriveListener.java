package gdrive;

import android.app.Activity;
import android.util.Log;

import app.logging.ErrorLogger;

public final class DriveListener extends BaseGDrive {
    public final int mode;
    public final DriveManager manager;

    /**
     * mode is always 0 here, so errors are always logged under the (Act) tag.
     */
    public DriveListener(DriveManager gestor, Activity activity, String appName) {
        super(activity, appName);
        mode = 0;
        manager = gestor;
    }

    /**
     * Only 1, -1 and 0 are acted on; -1 and 0 reach the manager, other codes are dropped.
     */
    @Override
    public final void onSignInResult(int resultInfo) {
        try {
            if (resultInfo > 0) {

                switch (resultInfo) {
                    case 1:
                        manager.connected = true;

                        queryFolder(manager.currentFolderId);
                        break;
                }

            } else if (resultInfo < 0) {

                switch (resultInfo) {
                    case -1:
                        manager.connected = false;
                        manager.requestPending = false;
                        // A failed sign-in ends the flow that asked for it.
                        manager.onResult(-1);
                        break;
                }

            } else {
                // 0 is the only sign-in code forwarded to the manager.
                manager.onResult(0);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:GestGDrive->Listener_GDrive(1)", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onOperationResult(String resultId, int resultInfo) {
        try {
            if (resultInfo > 0) {
                switch (resultInfo) {
                    case 2:
                        // The returned id becomes the current folder, and requestPending is cleared so the
                        // manager can issue its next request.
                        manager.currentFolderId = resultId;
                        manager.listed = true;
                        manager.requestPending = false;
                        // leavingFolder is consumed once: the folder is dropped from folderPath instead of
                        // added to it, and the flag is reset.
                        if (!manager.leavingFolder) {
                            manager.folderPath.add(resultId);
                        } else {
                            manager.leavingFolder = false;

                            manager.folderPath.remove(manager.folderPath.size() - 1);
                        }
                        break;
                    case 3:
                    case 4:
                        queryFolder(resultId);

                        break;
                    case 5:
                        queryFolder(manager.currentFolderId);
                        break;
                    case 6:
                    case 7:
                        manager.requestPending = false;
                        break;
                }

                // The first result with code 2 is reported as 1 instead, and the return skips the
                // normal onResult(2). firstListingReported stays set until DriveManager.connect or
                // destroy clears it, so later results report 2.
                if (!manager.firstListingReported && resultInfo == 2) {
                    manager.firstListingReported = true;

                    manager.onResult(1);

                    return;
                }
            } else if (resultInfo < 0) {
                switch (resultInfo) {
                    case -2:
                        // After -2, the next query starts from root again.
                        manager.currentFolderId = "root";
                        break;
                }

                // Every negative code clears requestPending before being forwarded.
                manager.requestPending = false;
            } else {
                // 0 is ignored and is not forwarded.
                return;
            }

            manager.onResult(resultInfo);
        } catch (Exception e) {
            ErrorLogger.log(mode == 0
                            ? "Error_GestGDrive:GestGDrive(Act)->Listener_GDrive(2)"
                            : "Error_GestGDrive:GestGDrive(Cont)->Listener_GDrive(2)",
                    Log.getStackTraceString(e));
        }
    }

}
