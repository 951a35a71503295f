package gdrive;

import android.app.Activity;
import android.util.Log;

import filelist.StringList;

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
    public StringList queue = null;

    public boolean retriedFlag = false;
    public boolean waiting = false;

    public DriveManager(Activity activity, String appName) {
        try {
            listener = new DriveListener(this, activity, appName);
            // With an activity, signIn reports its results later on the main thread, after the
            // subclass's constructor has set its fields.
            ready = listener.signIn();

            queue = new StringList(10, 1);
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

                // -4: the current folder was listed and holds no folder of that name.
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
            // resultInfo is the file's index in the current folder's listing.
            if (!ready && listener != null && hasRoot && resultInfo >= 0 && resultInfo < listener.entries.length) {
                ready = listener.uploadContent(listener.entries[resultInfo].id, archivo);
                return ready;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:SobrescribirArc_GDrive", Log.getStackTraceString(e));
        }

        return false;
    }

    public final boolean deleteItem(int resultInfo) {
        try {
            if (!ready && listener != null && hasRoot && resultInfo >= 0 && resultInfo < listener.entries.length) {
                ready = listener.deleteItem(listener.entries[resultInfo].id);
                return ready;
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

                    if (result) return true;
                }

                int isFolderChecked = checkFolderExists(itemName);

                if (isFolderChecked >= 0) {
                    result = deleteItem(isFolderChecked);

                    if (result) return true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:EliminarDirecArc_GDrive", Log.getStackTraceString(e));
        }

        return false;
    }

    public final void downloadContent(int resultInfo, File archivo) {
        try {
            if (!ready && listener != null && hasRoot && resultInfo >= 0 && resultInfo < listener.entries.length) {
                ready = listener.downloadContent(listener.entries[resultInfo].id, archivo);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:DescargarContArc_GDrive", Log.getStackTraceString(e));
        }
    }

    /**
     * The file's index in the current folder's listing; -1 while ready is set, -2 without a
     * listener or root, -3 with root but no listing yet, -4 when the listing has no such file, and
     * -10 when an exception was logged.
     */
    public final int checkFileExists(String fileName) {
        try {
            if (!ready) {
                if (listener != null && hasRoot) {
                    if (exists) {
                        return indexOf(fileName, false);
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

    /**
     * As checkFileExists for a folder; a folder that is found is listed next (ready is set), so
     * the following results are about its contents.
     */
    public final int checkFolderExists(String folderName) {
        try {
            if (!ready) {
                if (listener != null && hasRoot) {
                    if (exists) {
                        int index = indexOf(folderName, true);
                        if (index >= 0) {
                            ready = listener.queryFolder(listener.entries[index].id);
                        }
                        return index;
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

    /** the index of the entry with that name and kind in the current listing, or -4 */
    private int indexOf(String name, boolean folder) {
        for (int i = 0; i < listener.entries.length; i++) {
            if (listener.entries[i].folder == folder && name.equals(listener.entries[i].name)) {
                return i;
            }
        }
        return -4;
    }

    /** drops the Drive client; connect() builds a new one */
    public final void disconnect() {
        BaseGDrive.driveService = null;
        hasRoot = false;
    }

    /** signs in again, as the constructor does, and lists the root first */
    public final void connect() {
        if (listener != null) {
            retriedFlag = false;
            currentFolderId = "root";
            ready = listener.signIn();
        }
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
