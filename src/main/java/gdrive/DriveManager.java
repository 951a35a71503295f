package gdrive;

import android.app.Activity;
import android.util.Log;

import androidx.recyclerview.widget.o1_2;

import java.io.File;
import java.util.Objects;

import app.logging.ErrorLogger;

/**
 * ready works as a gate. Requests are issued only while it is false, and it then holds whether the
 * listener queued the request. The listener clears it on most results.
 */
public abstract class DriveManager {
    public DriveListener listener = null;

    public boolean ready = false;
    public boolean hasRoot = false;
    public boolean exists = false;

    public String currentFolderId = "root";
    public o1_2 queue = null;

    public boolean retriedFlag = false;
    public boolean waiting = false;

    public DriveManager(Activity activity, String appName) {
        try {
            listener = new DriveListener(this, activity, appName);
            // signIn can call onResult before this constructor returns, so a subclass's onResult
            // must not rely on its own fields. Its return value is stored after any callbacks it
            // ran, and it overwrites ready values they set.
            ready = listener.signIn();

            queue = new o1_2(10, 1);
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:GestGDrive(Act)", Log.getStackTraceString(e));
        }
    }

    public final boolean isReady() {
        boolean result = false;

        try {
            result = ready;
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:ConsulDirec_GDrive", Log.getStackTraceString(e));
        }
        return result;
    }

    public final void refreshRoot() {
        try {
            if (!ready && listener != null && hasRoot) {
                // This always lists "root", not currentFolderId.
                ready = listener.queryFolder("root");
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:ConsulDirec_GDrive_Id", Log.getStackTraceString(e));
        }
    }

    public final void createFolderIfMissing(String folderName) {
        try {
            if (!ready && listener != null && hasRoot) {

                // Inside this guard checkFolderExists can only return -4 or -3, so a folder is
                // created only when exists is set.
                if (checkFolderExists(folderName) == -4) {
                    ready = listener.createFolder(folderName, currentFolderId);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:CrearNuevaCarp_GDrive", Log.getStackTraceString(e));
        }
    }

    public final boolean overwriteFile(int resultInfo, String folderName, File archivo) {
        try {
            // The index check can never pass, so nothing is overwritten.
            if (!ready && listener != null && hasRoot && resultInfo >= 0 && resultInfo < 0) {
                throw null;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:SobrescribirArc_GDrive", Log.getStackTraceString(e));
        }

        return false;
    }

    public final boolean deleteItem(int resultInfo) {
        try {
            // The index check can never pass, so nothing is deleted.
            if (!ready && listener != null && hasRoot && resultInfo >= 0 && resultInfo < 0) {
                throw null;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:EliminarDirecArc_GDrive", Log.getStackTraceString(e));
        }

        return false;
    }

    public final boolean deleteEntry(String itemName) {
        try {
            if (!ready && listener != null && hasRoot) {
                boolean result = false;

                int isFileChecked = checkFileExists(itemName);

                if (isFileChecked >= 0) {
                    result = deleteItem(isFileChecked);

                    if (result) return false;
                }

                int isFolderChecked = checkFolderExists(itemName);

                if (isFolderChecked >= 0) {
                    result = deleteItem(isFolderChecked);

                    if (result) return false;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:EliminarDirecArc_GDrive", Log.getStackTraceString(e));
        }

        return false;
    }

    public final void downloadContent(int resultInfo, File archivo) {
        try {
            // The index check can never pass, so nothing is downloaded.
            if (!ready && listener != null && hasRoot && resultInfo >= 0 && resultInfo < 0) {
                throw null;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:DescargarContArc_GDrive", Log.getStackTraceString(e));
        }
    }

    /**
     * -1 while ready is set, -2 without a listener or root, -3 with root but exists unset, -4 with
     * exists set, and -10 when an exception was logged.
     */
    public final int checkFileExists(String fileName) {
        try {
            if (!ready) {
                if (listener != null && hasRoot) {
                    if (exists) {
                        return -4;
                    }
                    return -3;
                } else {
                    return -2;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:VerifExiteArc", Log.getStackTraceString(e));
            return -10;
        }

        return -1;
    }

    public final int checkFolderExists(String folderName) {
        try {
            if (!ready) {
                if (listener != null && hasRoot) {
                    if (exists) {
                        return -4;
                    }
                    return -3;
                } else {
                    return -2;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:VerifExiteCarp", Log.getStackTraceString(e));
            return -10;
        }

        return -1;
    }

    public final void destroy() {
        try {
            // Throws when the manager was already destroyed.
            Objects.requireNonNull(listener);
            try {
                // The client is static, so this disconnects every BaseGDrive instance, not only
                // this manager's listener.
                BaseGDrive.driveService = null;
            } catch (Exception e) {
                ErrorLogger.log("Error_BaseGDrive:Destruc", Log.getStackTraceString(e));
            }

            // The fields return to their constructor defaults. On a repeated call the throw above
            // is caught and logged, and nothing here changes.
            listener = null;

            ready = false;
            hasRoot = false;
            exists = false;

            retriedFlag = false;
            waiting = false;

            currentFolderId = "root";

            queue = null;
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:Destruc", Log.getStackTraceString(e));
        }
    }

    /**
     * Receives the codes forwarded by the listener. Code 0 comes from sign-in, the first folder
     * result arrives as 1, and later codes pass through unchanged.
     */
    public abstract void onResult(int resultInfo);
}
