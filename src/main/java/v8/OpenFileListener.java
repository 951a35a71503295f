/*
 * Callback contract for opening a media file given its path.
 */
package v8;

/** Told which media file was tapped in a note. */
public abstract class OpenFileListener {
    public abstract void openFile(String path);
}
