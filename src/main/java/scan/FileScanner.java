package scan;

import android.util.Log;

import androidx.recyclerview.widget.o1_2;

import java.io.File;

import app.logging.ErrorLogger;

/** Lists the direct children of a folder as absolute paths; a missing folder gives an empty list. */
public final class FileScanner {

    private FileScanner() {
    }

    public static o1_2 listFiles(File folder) {
        o1_2 list = new o1_2();
        try {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    list.x(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MyLibNavega_ListaCoA:listarDirec", Log.getStackTraceString(e));
        }
        return list;
    }
}
