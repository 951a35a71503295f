/*
 * Runs one download on whatever thread executes it: a CacheFileWriter built from directory and
 * fileName is handed to the requester as the listener, so writing the answer to disk is that
 * writer's job.
 */
package download;

import android.util.Log;

import app.logging.ErrorLogger;
import app.storage.CacheFileWriter;

/**
 * Downloads one file ("GET url") into directory/fileName (house-ad images).
 */
public final class DownloadTask implements Runnable {
    public final BasicRequester requester;
    public final String request;
    public final String directory;
    public final String fileName;
    public final int mode;

    public DownloadTask(BasicRequester requester, String request, String directory, String fileName, int mode) {
        this.requester = requester;
        this.request = request;
        this.directory = directory;
        this.fileName = fileName;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            requester.send(new CacheFileWriter(directory, fileName), request);
        } catch (Exception e) {
            // Exceptions thrown while building the writer or sending are logged with their stack
            // trace, and the task then ends quietly.
            ErrorLogger.logError("Error_MLG.Net->BasicPetHttp:LinkDescFileRed", Log.getStackTraceString(e));
        }
    }
}
