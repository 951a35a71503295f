/*
 * Sends one delete request for itemId on the client captured at construction; errors from
 * execute() pass to whoever runs call(), and the id is returned only after the request completes.
 */
package gdrive;

import com.google.api.services.drive.Drive;

import java.util.concurrent.Callable;

/** Deletes a Drive file or folder; returns its id. */
public final class DeleteItemTask implements Callable<String> {

    public final String itemId;
    private final Drive drive = BaseGDrive.driveService;

    public DeleteItemTask(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String call() throws Exception {
        drive.files().delete(itemId).execute();
        return itemId;
    }
}
