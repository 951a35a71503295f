/*
 * Fetches the content of fileId and streams it straight into localFile, on the Drive client
 * captured at construction.
 */
package gdrive;

import com.google.api.services.drive.Drive;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/** Writes the content of a Drive file into a local file; returns the file's id. */
public final class DownloadContentTask implements Callable<String> {

    public final String fileId;
    public final File localFile;
    private final Drive drive = BaseGDrive.driveService;

    public DownloadContentTask(String fileId, File localFile) {
        this.fileId = fileId;
        this.localFile = localFile;
    }

    @Override
    public String call() throws Exception {
        Drive.Files.Get get = drive.files().get(fileId);
        // Direct download asks for the whole content in one request instead of in chunks.
        get.getMediaHttpDownloader().setDirectDownloadEnabled(true);
        // The file is opened with append false, so old content is replaced; try-with-resources
        // flushes and closes it even when the download throws.
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(localFile, false))) {
            get.executeMediaAndDownloadTo(out);
        }
        return fileId;
    }
}
