/*
 * Writes the bytes in the inherited data field to directory/fileName when the HTTP task reports
 * state 5, creating the file first if it is missing; any other state does nothing, and exceptions
 * are logged rather than thrown.
 */
package app.storage;

import android.util.Log;

import java.io.File;

import app.file.FileUtils;
import app.net.HttpRequestTask;

import app.logging.ErrorLogger;

public final class CacheFileWriter extends HttpRequestTask {

    public final String directory;
    public final String fileName;

    @Override
    public final void onHttpResult(int state) {
        byte[] byteData;
        if (state == 5) {
            try {
                byteData = this.data;
                String filePath = directory + "/" + fileName;
                try {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        FileUtils.ensureFileExists(filePath);
                    }
                    // The second check is needed because ensureFileExists may fail to create the
                    // file; if it is still missing, nothing is written.
                    if (file.exists()) {
                        // Null or empty data skips the write, so a newly created file stays empty.
                        if (byteData != null && byteData.length > 0) {
                            FileUtils.writeBytes(byteData, file);
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged, not rethrown, so the callback always returns normally.
                    ErrorLogger.log("Error_MLG_Files:CpCadTextFile 8", Log.getStackTraceString(e));
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_MLG.Net->BasicPetHttp:DescFileRed->ListenerSSHTTP", Log.getStackTraceString(e));
            }
        }
    }

    public CacheFileWriter(String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }
}
