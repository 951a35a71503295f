/*
 * Collects the absolute paths of a folder's direct children, in listFiles order, which is
 * unspecified. listFiles returns null for a missing folder, a plain file or an I/O error, and that
 * gives an empty list. An exception is logged and returns whatever was added before it.
 */
package scan;

import android.util.Log;

import filelist.StringList;

import java.io.File;

import app.logging.ErrorLogger;

/** Lists the direct children of a folder as absolute paths; a missing folder gives an empty list. */
public final class FileScanner {

    private FileScanner() {
    }

    public static StringList listFiles(File folder) {
        StringList list = new StringList();
        try {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    list.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MyLibNavega_ListaCoA:listarDirec", Log.getStackTraceString(e));
        }
        return list;
    }
}
