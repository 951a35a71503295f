/*
 * Deletes depth first: a folder's children are deleted before the folder, and only the last
 * delete's result is returned.
 */
package files;

import java.io.File;

/** Deletes a file, or a folder with everything in it. */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles is null for a plain file or an unreadable folder, so those go straight to
        // their own delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
