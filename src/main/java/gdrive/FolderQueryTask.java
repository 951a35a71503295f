/*
 * Pages through Drive's list call for one parent, turning each entry's name, id and whether its
 * MIME type is the folder type into a DataHolder, until no next-page token comes back.
 */
package gdrive;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import z1.DataHolder;

/** Lists the entries (files and folders, not trashed) of one Drive folder. */
public final class FolderQueryTask implements Callable<DataHolder[]> {

    /**
     * Drive's MIME type for folders; CreateItemTask uses it too when it makes a folder.
     */
    public static final String FOLDER_TYPE = "application/vnd.google-apps.folder";

    public final String parentFolderId;
    public final int mode;
    /** the client is taken when the request is queued, so closing the session later does not drop it */
    private final Drive drive = BaseGDrive.driveService;

    public FolderQueryTask(String parentFolderId, int mode) {
        this.parentFolderId = parentFolderId;
        this.mode = mode;
    }

    @Override
    public DataHolder[] call() throws Exception {
        ArrayList<DataHolder> entries = new ArrayList<>();
        String pageToken = null;
        do {
            // A single quote in the id gets a backslash, so it cannot end the quoted id early (an
            // id a'b is sent as 'a\'b'). Only the fields read below are requested, plus the next
            // page's token.
            FileList page = drive.files().list()
                    .setQ("'" + parentFolderId.replace("'", "\\'") + "' in parents and trashed = false")
                    .setFields("nextPageToken, files(id, name, mimeType)")
                    .setPageToken(pageToken)
                    .execute();
            // A page may carry no files list; that page adds nothing, but its token is still
            // followed.
            if (page.getFiles() != null) {
                for (File file : page.getFiles()) {
                    entries.add(new DataHolder(file.getName(), file.getId(), FOLDER_TYPE.equals(file.getMimeType())));
                }
            }
            pageToken = page.getNextPageToken();
        } while (pageToken != null);
        // An empty folder gives an empty array, never null.
        return entries.toArray(new DataHolder[0]);
    }
}
