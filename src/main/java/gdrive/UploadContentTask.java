/*
 * Uploads localFile as the new content of an existing Drive file, passing null metadata so only
 * the content changes, and returns fileId once execute() finishes.
 */
package gdrive;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.util.concurrent.Callable;

/** Replaces the content of a Drive file with a local file; returns the file's id. */
public final class UploadContentTask implements Callable<String> {

    public final String fileId;
    public final File localFile;
    private final Drive drive = BaseGDrive.driveService;

    public UploadContentTask(String fileId, File localFile) {
        this.fileId = fileId;
        this.localFile = localFile;
    }

    @Override
    public String call() throws Exception {
        // The content is sent typed as generic binary, whatever the file holds.
        Drive.Files.Update update = drive.files().update(fileId, null, new FileContent("application/octet-stream", localFile));
        // Direct upload sends the whole file in one request instead of a resumable session.
        update.getMediaHttpUploader().setDirectUploadEnabled(true);
        update.execute();
        return fileId;
    }
}
