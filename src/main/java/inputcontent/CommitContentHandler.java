/*
 * Picks the first of its MIME types that the committed content declares, copies the content URI
 * into a new file named from the current time, and inserts that file's path into the editor only
 * when the copy succeeded. When the editor sits in a CalendarNotes_Activity, the activity is
 * flagged and asked to check for unsaved changes. Returning false tells the keyboard the content
 * was not taken.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.file.FileCopier;
import app.logging.ErrorLogger;
import jam.RichEditText.RichEditText;
import talnelio.CalendarNotes.CalendarNotes_Activity;

/**
 * Takes an image the keyboard commits into the note: copies it into the editor's image folder (a
 * GIF into the GIF folder) and inserts it at the cursor.
 */
public final class CommitContentHandler implements InputConnectionCompat.OnCommitContentListener {
    public final RichEditText editor;
    public final String[] mimeTypes;
    public final int kind;

    public CommitContentHandler(RichEditText editor, String[] mimeTypes, int kind) {
        this.editor = editor;
        this.mimeTypes = mimeTypes;
        this.kind = kind;
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat info, int flags, Bundle opts) {
        try {
            ClipDescription description = info.getDescription();
            String mimeType = null;
            // The order of mimeTypes decides which type wins when the content declares several.
            for (String type : mimeTypes) {
                if (description.hasMimeType(type)) {
                    mimeType = type;
                    break;
                }
            }
            if (mimeType == null) {
                return false;
            }
            // The read permission is requested only on API 25 and up, and only when the keyboard's
            // flags grant it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                    && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                info.requestPermission();
            }
            boolean gif = mimeType.equals("image/gif");
            String directory = gif ? editor.gifFolder : editor.imageFolder;
            // Example: a PNG committed at millisecond time t is saved as Img<t>.png; any type
            // other than gif, png or webp gets .jpg.
            String name = "Img" + System.currentTimeMillis()
                    + (gif ? ".gif" : mimeType.equals("image/png") ? ".png" : mimeType.equals("image/webp") ? ".webp" : ".jpg");
            Uri uri = info.getContentUri();
            boolean copied = FileCopier.copyStreamToPath(
                    editor.getContext().getContentResolver().openInputStream(uri), directory, name);
            // The permission is released as soon as the copy is done, whether it succeeded or not.
            info.releasePermission();
            if (!copied) {
                return false;
            }
            // The path passed on is the folder and the name joined with '/'.
            editor.insertImage(directory + "/" + name);
            if (editor.getContext() instanceof CalendarNotes_Activity) {
                CalendarNotes_Activity activity = (CalendarNotes_Activity) editor.getContext();
                // The flag is set before checkUnsavedChanges(0) runs.
                activity.imageInserted = true;
                activity.checkUnsavedChanges(0);
            }
            return true;
        } catch (Exception e) {
            // Any exception, such as a content stream that cannot be opened, is logged and the
            // content is refused with false.
            ErrorLogger.logError("Error_MyLibRichEdittext:RichEditText->onCommitContent", Log.getStackTraceString(e));
            return false;
        }
    }
}
