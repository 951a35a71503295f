/*
 * Keeps parallel arrays indexed by entry position, which addEntry grows together and removeAt
 * shifts together, with count marking how many slots are live. load() resets the list and walks a
 * folder tree depth first, numbering folders through a shared one-element counter. addFiles copies
 * another list's entries as they are, so node ids repeat when two loaded lists are joined. Slots
 * from count upward keep old values after clear() and are only overwritten by the next add.
 */
package filelist;

import java.io.File;
import java.util.Arrays;

/**
 * The app's list of files and folders: a path, a name, a size, a parent and five selection flags
 * per entry. load() lists a folder tree with the folder itself as the first entry; folders get
 * node ids 1, 2, 3 in list order (0 is the outer root), kept in sizes[], and every entry keeps
 * its folder's node id in parentIds[]. A file's size is its length in bytes.
 */
public class FileList {

    /** the folder load() listed */
    public String path = "";
    /**
     * All six arrays share one length and one index: an entry's data sits at the same position in
     * each.
     */
    public String[] names = new String[10];
    public String[] paths = new String[10];
    /**
     * Holds a byte length for a file entry and the folder's node id for a folder entry; isFile
     * tells which.
     */
    public long[] sizes = new long[10];
    public int[] parentIds = new int[10];
    public boolean[] isFile = new boolean[10];
    /**
     * Five flags per entry, changed one column at a time by select(); every added entry starts
     * with all five false.
     */
    public boolean[][] selected = new boolean[10][5];
    private int count = 0;

    public final void clear() {
        count = 0;
    }

    public final int getCount() {
        return count;
    }

    public final int size() {
        return count;
    }

    public final String getPath(int index) {
        return paths[index];
    }

    public final String pathAt(int index) {
        return paths[index];
    }

    /** adds one entry at the end; there is always room for one more entry after it */
    public final void addEntry(int parentId, long sizeOrNodeId, String path, boolean file) {
        // Growth happens when count + 1 reaches the length, so after any add at least one free
        // slot remains. With the starting length 10, the tenth add (made at count 9) doubles every
        // array to 20.
        if (count + 1 >= names.length) {
            int length = names.length * 2;
            names = Arrays.copyOf(names, length);
            paths = Arrays.copyOf(paths, length);
            sizes = Arrays.copyOf(sizes, length);
            parentIds = Arrays.copyOf(parentIds, length);
            isFile = Arrays.copyOf(isFile, length);
            // Arrays.copyOf keeps the old row references and pads the new tail with null, so those
            // rows are filled one by one.
            boolean[][] grown = Arrays.copyOf(selected, length);
            for (int i = selected.length; i < length; i++) {
                grown[i] = new boolean[5];
            }
            selected = grown;
        }
        // The name is the text after the last '/'; a path with no '/' gives lastIndexOf -1, so the
        // whole path becomes the name.
        names[count] = path.substring(path.lastIndexOf('/') + 1);
        paths[count] = path;
        sizes[count] = sizeOrNodeId;
        parentIds[count] = parentId;
        isFile[count] = file;
        selected[count] = new boolean[5];
        count++;
    }

    public final void removeAt(int index) {
        // Everything after index moves down one place. index must be below count, or moved is
        // negative and arraycopy throws.
        int moved = count - index - 1;
        System.arraycopy(names, index + 1, names, index, moved);
        System.arraycopy(paths, index + 1, paths, index, moved);
        System.arraycopy(sizes, index + 1, sizes, index, moved);
        System.arraycopy(parentIds, index + 1, parentIds, index, moved);
        System.arraycopy(isFile, index + 1, isFile, index, moved);
        // Rows are shifted as references, so the old last row now sits in two slots; the fresh row
        // set below splits them apart.
        System.arraycopy(selected, index + 1, selected, index, moved);
        count--;
        selected[count] = new boolean[5];
    }

    /** sets one selection flag on every entry */
    public final void select(int flag, boolean value) {
        // flag must be 0 to 4; only live entries change.
        for (int i = 0; i < count; i++) {
            selected[i][flag] = value;
        }
    }

    public final FileList getEntries() {
        // Returns this list itself, so changes made through the result change this list.
        return this;
    }

    /** appends the entries of another list, keeping their parents and node ids */
    public final void addFiles(FileList list) {
        // Each copied entry's name is recomputed from its path by addEntry; the source's selection
        // flags are not copied.
        for (int i = 0; i < list.getCount(); i++) {
            addEntry(list.parentIds[i], list.sizes[i], list.getPath(i), list.isFile[i]);
        }
    }

    /** lists the folder and everything below it, folders before their contents */
    public final void load(String folder) {
        // clear() runs first, so a path that is not a folder leaves the list empty.
        clear();
        File root = new File(folder);
        if (root.isDirectory()) {
            // A one-element array lets every recursive call advance the same counter; the top
            // folder takes id 1 with parent id 0.
            int[] nodeIds = {0};
            loadFolder(root, 0, nodeIds);
        }
    }

    private void loadFolder(File folder, int parentId, int[] nodeIds) {
        // Pre-increment: for a folder root holding file f and subfolder a, root gets id 1, f is
        // added with parent 1, then a gets id 2 with parent 1.
        int nodeId = ++nodeIds[0];
        addEntry(parentId, nodeId, folder.getAbsolutePath(), false);
        File[] children = folder.listFiles();
        // listFiles gives null for a folder that cannot be read; its own entry stays, with no
        // contents.
        if (children == null) {
            return;
        }
        // Files sort by their path names, so siblings are in path order, and a folder's files are
        // all added before any of its subfolders is entered.
        Arrays.sort(children);
        for (File child : children) {
            if (child.isFile()) {
                addEntry(nodeId, child.length(), child.getAbsolutePath(), true);
            }
        }
        for (File child : children) {
            if (child.isDirectory()) {
                loadFolder(child, nodeId, nodeIds);
            }
        }
    }
}
