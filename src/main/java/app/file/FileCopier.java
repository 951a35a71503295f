/*
 * Copies content into files on disk. copyUriToDirectory opens the Uri through the content resolver
 * and passes the stream to copyStreamToPath. copyStreamToPath creates the directory and the file
 * and passes both to copyStreamToFile, which does the copy. Each step logs its failure and returns
 * false instead of throwing, and the input stream is closed on the paths shown.
 */
package app.file;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.logging.ErrorLogger;

public final class FileCopier {
    /**
     * Never assigned elsewhere, so copyUriToDirectory always falls back to activity.
     */
    public final Context appContext = null;
    public Activity activity = null;

    public FileCopier(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when every byte was written and both streams were closed without error.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File outputFile) {
        byte[] buffer = new byte[1000];
        BufferedInputStream bufferedInputStream = null;
        try {
            // A failure here is only logged; the FileOutputStream below may still create the file.
            if (!outputFile.exists() || !outputFile.isFile()) {
                outputFile.createNewFile();
            }
        } catch (IOException e) {
            ErrorLogger.logError("Error_MLG_Cp:CpFile 2.1", Log.getStackTraceString(e));
        }
        OutputStream os;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            // Append is false, so an existing file is truncated and overwritten.
            os = new BufferedOutputStream(new FileOutputStream(outputFile, false));
        } catch (FileNotFoundException e) {
            ErrorLogger.logError("Error_MLG_Cp:CpFile 1", Log.getStackTraceString(e));
            // The caller's stream is closed on every return, as after a finished copy.
            try {
                bufferedInputStream.close();
            } catch (IOException ignored) {
            }
            return false;
        }
        try {
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                } else if (read == 1000) {
                    os.write(buffer);
                } else {
                    os.write(base.Helpers.firstBytes(read, buffer));
                }
            }
            os.close();
            bufferedInputStream.close();
            return true;
        } catch (IOException e) {
            ErrorLogger.logError("Error_MLG_Cp:CpFile 2", Log.getStackTraceString(e));
            try {
                os.close();
            } catch (IOException ignored) {
            }
            try {
                bufferedInputStream.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    /**
     * The stream passes to copyStreamToFile, which closes it once the copy has started.
     */
    public static boolean copyStreamToPath(InputStream is, String dir, String name) {
        try {
            File dirs = new File(dir);
            if (!dirs.exists() || !dirs.isDirectory()) {
                // mkdirs also creates any missing parent directories; its result is not checked.
                dirs.mkdirs();
            }
            // The directory and name are joined with "/", so a dir that already ends in "/" gives
            // a doubled separator.
            File file = new File(dir + "/" + name);
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }

            return copyStreamToFile(is, file);
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLG_Cp:CpFile 4", Log.getStackTraceString(e));
            // Closes the stream when the failure came before the copy took it over.
            try {
                is.close();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public final boolean copyUriToDirectory(Uri originUri, String destinationDir, String name) {
        try {
            Context context = this.appContext;
            if (context == null) {
                context = activity;
                if (context == null) {
                    // Without a context no content resolver is available, so the copy is refused.
                    return false;
                }
            }
            // A Uri that cannot be opened throws here and is caught below, so the result is false.
            InputStream inputStream = context.getContentResolver().openInputStream(originUri);
            return copyStreamToPath(inputStream, destinationDir, name);
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLG_Cp:CpFile 7", Log.getStackTraceString(e));
        }
        return false;
    }
}
