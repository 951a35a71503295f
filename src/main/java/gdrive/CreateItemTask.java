/*
 * Builds metadata with the given name and a single parent, marks it as a folder when kind is 1,
 * and asks Drive to create it, requesting only the id back. Any kind other than 1 gives a plain
 * file.
 */
package gdrive;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Creates an empty Drive file (kind 0) or a folder (kind 1) in a folder and returns its id. */
public final class CreateItemTask implements Callable<String> {

    public final int kind;
    public final String parentFolderId;
    public final String name;
    /**
     * The Drive client is read from BaseGDrive.driveService when the task is built, not when
     * call() runs.
     */
    private final Drive drive = BaseGDrive.driveService;

    public CreateItemTask(int kind, String parentFolderId, String name) {
        this.kind = kind;
        this.parentFolderId = parentFolderId;
        this.name = name;
    }

    @Override
    public String call() throws Exception {
        File metadata = new File().setName(name).setParents(Collections.singletonList(parentFolderId));
        if (kind == 1) {
            metadata.setMimeType(FolderQueryTask.FOLDER_TYPE);
        }
        return drive.files().create(metadata).setFields("id").execute().getId();
    }
}
