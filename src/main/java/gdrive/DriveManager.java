package gdrive;

import android.app.Activity;
import android.util.Log;

import filelist.StringList;

import java.io.File;
import java.util.Objects;

import app.logging.ErrorLogger;

/**
 * requestPending works as a gate. Requests are issued only while it is false, and it then holds
 * whether the listener queued the request. The listener clears it on most results.
 */
public abstract class DriveManager {
    public DriveListener listener = null;

    public boolean requestPending = false;
    public boolean connected = false;
    public boolean listed = false;

    public String currentFolderId = "root";
    public StringList folderPath = null;

    public boolean firstListingReported = false;
    public boolean leavingFolder = false;

    public DriveManager(Activity activity, String appName) {
        try {
            listener = new DriveListener(this, activity, appName);
            // With an activity, signIn reports its results later on the main thread, after the
            // subclass's constructor has set its fields.
            requestPending = listener.signIn();

            folderPath = new StringList(10, 1);
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:GestGDrive(Act)", Log.getStackTraceString(e));
        }
    }

    public final boolean isRequestPending() {
        boolean result = false;

        try {
            result = requestPending;
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:ConsulDirec_GDrive", Log.getStackTraceString(e));
        }
        return result;
    }

    public final void refreshRoot() {
        try {
            if (!requestPending && listener != null && connected) {
                // This always lists "root", not currentFolderId.
                requestPending = listener.queryFolder("root");
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:ConsulDirec_GDrive_Id", Log.getStackTraceString(e));
        }
    }

    public final void createFolderIfMissing(String folderName) {
        try {
            if (!requestPending && listener != null && connected) {

                // -4: the current folder was listed and holds no folder of that name.
                if (checkFolderExists(folderName) == -4) {
                    requestPending = listener.createFolder(folderName, currentFolderId);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:CrearNuevaCarp_GDrive", Log.getStackTraceString(e));
        }
    }

    public final boolean overwriteFile(int index, String fileName, File archivo) {
        try {
            // index is the file's index in the current folder's listing; fileName is not used.
            if (!requestPending && listener != null && connected && index >= 0 && index < listener.entries.length) {
                requestPending = listener.uploadContent(listener.entries[index].id, archivo);
                return requestPending;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:SobrescribirArc_GDrive", Log.getStackTraceString(e));
        }

        return false;
    }

    public final boolean deleteItem(int index) {
        try {
            if (!requestPending && listener != null && connected && index >= 0 && index < listener.entries.length) {
                requestPending = listener.deleteItem(listener.entries[index].id);
                return requestPending;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:EliminarDirecArc_GDrive", Log.getStackTraceString(e));
        }

        return false;
    }

    public final boolean deleteEntry(String itemName) {
        try {
            if (!requestPending && listener != null && connected) {
                boolean result = false;

                int fileIndex = checkFileExists(itemName);

                if (fileIndex >= 0) {
                    result = deleteItem(fileIndex);

                    if (result) return true;
                }

                int folderIndex = checkFolderExists(itemName);

                if (folderIndex >= 0) {
                    result = deleteItem(folderIndex);

                    if (result) return true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:EliminarDirecArc_GDrive", Log.getStackTraceString(e));
        }

        return false;
    }

    public final void downloadContent(int index, File archivo) {
        try {
            if (!requestPending && listener != null && connected && index >= 0 && index < listener.entries.length) {
                requestPending = listener.downloadContent(listener.entries[index].id, archivo);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GestGDrive:DescargarContArc_GDrive", Log.getStackTraceString(e));
        }
    }

    /**
     * The file's index in the current folder's listing; -1 while requestPending is set, -2 without
     * a listener or a connection, -3 connected but no listing yet, -4 when the listing has no such
     * file, and -10 when an exception was logged.
     */
    public final int checkFileExists(String fileName) {
        try {
            if (!requestPending) {
                if (listener != null && connected) {
                    if (listed) {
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
     * As checkFileExists for a folder; a folder that is found is listed next (requestPending is
     * set), so the following results are about its contents.
     */
    public final int checkFolderExists(String folderName) {
        try {
            if (!requestPending) {
                if (listener != null && connected) {
                    if (listed) {
                        int index = indexOf(folderName, true);
                        if (index >= 0) {
                            requestPending = listener.queryFolder(listener.entries[index].id);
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
        connected = false;
    }

    /** signs in again, as the constructor does, and lists the root first */
    public final void connect() {
        if (listener != null) {
            firstListingReported = false;
            currentFolderId = "root";
            requestPending = listener.signIn();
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

            requestPending = false;
            connected = false;
            listed = false;

            firstListingReported = false;
            leavingFolder = false;

            currentFolderId = "root";

            folderPath = null;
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
