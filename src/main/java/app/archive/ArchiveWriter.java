/*
 * Packs the files and directories held in the inherited FileList into one archive file and unpacks
 * them again. packArchive writes a header marker, appends each file's bytes while recording its
 * start in offsets, then appends the text from buildListText and a trailer giving that text's
 * position and length. unpackArchive checks the header with isArchive, finds the trailer through
 * readListText, rebuilds the list with parseListText and insertEntry, and only then lets
 * extractEntries copy byte ranges out. Errors are logged through ErrorLogger and swallowed, except
 * in parseListText, which rethrows.
 */
package app.archive;

import android.util.Log;

import app.file.FileUtils;
import filelist.FileList;

import java.io.File;
import java.io.IOException;

import app.logging.ErrorLogger;

public final class ArchiveWriter extends FileList {
    /**
     * Parallel to the list entries: a file's start offset in the archive, 0 for a directory and -1
     * for a file whose copy failed.
     */
    public long[] offsets;

    /**
     * archivePath is the archive and outputDir the output directory; entries are extracted only
     * after the list text parsed without an exception.
     */
    public final void unpackArchive(String archivePath, String outputDir) {
        ErrorLogger.trace();
        File file = new File(archivePath);
        try {
            // Anything that is not a regular file starting with one of the two accepted markers is
            // ignored.
            if (file.isFile() && isArchive(file)) {
                ErrorLogger.trace();
                ErrorLogger.trace();
                boolean parsed;
                try {
                    String listText = readListText(file);
                    if (listText != "") {
                        // The list is cleared before parsing because insertEntry stores each
                        // offset at index getCount().
                        clear();
                        parseListText(listText);
                        parsed = true;
                    } else {
                        ErrorLogger.trace();
                        parsed = false;
                    }
                } catch (Exception exception) {
                    // A parseListText failure lands here with parsed false, so nothing is
                    // extracted from a partial list.
                    ErrorLogger.logError("Error_MyLibUnuJam_Unu:ExtListUnu", Log.getStackTraceString(exception));
                    parsed = false;
                }
                if (parsed) {
                    ErrorLogger.trace();
                    extractEntries(file, outputDir);
                }
            }
            ErrorLogger.trace();
        } catch (Exception exception) {
            ErrorLogger.logError("Error_MyLibUnuJam_Unu:Desencapsular", Log.getStackTraceString(exception));
        }
    }

    /**
     * Nothing is written for an empty list, and offsets is rebuilt to the current count.
     */
    public final void packArchive(String archivePath) {
        ErrorLogger.trace();
        try {
            if (getCount() != 0) {
                // Reallocated to the current count, since the loop below fills one slot per entry
                // index.
                offsets = new long[getCount()];
                File archive = new File(archivePath);
                if (FileUtils.writeText("UnuMv:\n", archive, 3, false)) {
                    // The first file starts right after the header, so the running offset begins
                    // at the archive length. For example, with a 7-byte header and files of 100
                    // and 50 bytes, the offsets are 7 and 107.
                    long offset = archive.length();
                    for (int k = 0; k < getCount(); k++) {
                        if (isFile[k]) {
                            File source = new File(getPath(k));
                            boolean copied = new ArchiveEntryTask(this, 0).copyFile(source, archive, true);
                            if (copied) {
                                offsets[k] = offset;
                                offset += sizes[k];
                            } else {
                                // The -1 is not 0, so a failed copy is still listed as a file
                                // rather than a directory.
                                offsets[k] = -1;
                            }
                        } else {
                            offsets[k] = 0;
                        }
                    }
                    String listText = buildListText();
                    // Append the entry list, then a trailer with the list's start offset and its
                    // length in UTF-8 bytes
                    FileUtils.writeText(listText + "\nUnu: " + archive.length() + " " + listText.getBytes("UTF-8").length + " ;unU", archive, 0, true);
                    return;
                }
            }
        } catch (Exception exception) {
            ErrorLogger.logError("Error_MyLibUnuJam_Unu:Encapsular", Log.getStackTraceString(exception));
        }
    }

    /**
     * Recreates the tree under outputDir/<archive name without extension>; always returns true,
     * even after an error.
     */
    public final boolean extractEntries(File archive, String outputDir) {
        ErrorLogger.trace();
        // Slot 0 holds the root output path. Each later slot holds one directory's "/name"
        // segment, with fatherIndex giving that slot's parent slot.
        String[] currentDirectoryPath = new String[10];
        int[] fatherIndex = new int[10];
        try {
            // The root is named after the archive minus its last extension, e.g. "backup.unu"
            // under "/out" becomes "/out/backup".
            if (archive.getName().lastIndexOf('.') != -1) {
                currentDirectoryPath[0] = outputDir + "/" + archive.getName().subSequence(0, archive.getName().lastIndexOf('.'));
            } else {
                currentDirectoryPath[0] = outputDir + "/" + archive.getName();
            }
            File directory = new File(currentDirectoryPath[0]);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            int length = getCount();
            int k = 0;
            for (int i = 0; i < length; i++) {
                // Directories get slots 1, 2, … in list order, the same numbering parseListText
                // gives node ids, so parentIds values index these slots directly.
                if (offsets[i] == 0L) {
                    k++;
                    currentDirectoryPath[k] = "/" + getPath(i);
                    fatherIndex[k] = parentIds[i];
                    String str = "";
                    int j = k;
                    // Build the relative path by walking up the parent chain
                    do {
                        str = currentDirectoryPath[j] + str;
                        j = fatherIndex[j];
                    } while (j != 0);
                    File subdirectory = new File(currentDirectoryPath[0] + str);

                    // Paths that resolve outside the root, such as names with ".." segments, are
                    // not created.
                    if (isWithin(directory, subdirectory) && !subdirectory.exists()) {
                        subdirectory.mkdirs();
                    }
                    // Doubling once k reaches length - 1 guarantees the next directory's slot
                    // exists.
                    if (k >= currentDirectoryPath.length - 1) {
                        currentDirectoryPath = base.Helpers.resizeStrings(currentDirectoryPath.length * 2, currentDirectoryPath);
                        fatherIndex = base.Helpers.resizeInts(fatherIndex, fatherIndex.length * 2);
                    }
                } else {
                    String fp = "/" + getPath(i);
                    int j = parentIds[i];
                    // A file with parent 0 lies directly in the root, which is prepended below.
                    while (j != 0) {
                        fp = currentDirectoryPath[j] + fp;
                        j = fatherIndex[j];
                    }
                    File storedFile = new File(currentDirectoryPath[0] + fp);
                    if (!isWithin(directory, storedFile)) {
                        continue;
                    }
                    // Copies the byte range from offsets[i] to offsets[i] + sizes[i] into the
                    // target file.
                    new ArchiveEntryTask(this, 1).copyFragment(archive, offsets[i], offsets[i] + sizes[i], storedFile);
                }
            }
        } catch (Exception exception) {
            ErrorLogger.logError("Error_MyLibUnuJam_Unu:ExtraerUnu", Log.getStackTraceString(exception));
        }
        return true;
    }

    private static boolean isWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Appending the separator stops "/out/backup2" from counting as inside "/out/backup".
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Produces the text parseListText reads. A directory becomes a "name : " line, then its
     * contents, then a "; " line, and a file becomes "name offset size ". Each directory is first
     * collected as an opening, body and closing row in listText, keyed by its node id in nodeIds
     * and its parent id in fatherIndex.
     */
    public final String buildListText() {
        ErrorLogger.trace();
        String str = "";
        String[][] listText = new String[10][3];
        long[] nodeIds = new long[10];
        int[] fatherIndex = new int[10];
        try {
            int k = 0;
            for (int i = 0; i < getCount(); i++) {
                if (offsets[i] == 0L) {
                    listText[k][0] = getPath(i).substring(getPath(i).lastIndexOf("/") + 1) + " : \n";
                    listText[k][1] = "";
                    listText[k][2] = "; \n";
                    // For a directory entry, sizes holds its node id, as passed through
                    // insertEntry's sizeOrNodeId.
                    nodeIds[k] = sizes[i];
                    fatherIndex[k] = parentIds[i];
                    k++;
                    if (k >= nodeIds.length - 1) {
                        nodeIds = base.Helpers.resizeLongs(nodeIds, nodeIds.length * 2);
                        fatherIndex = base.Helpers.resizeInts(fatherIndex, fatherIndex.length * 2);
                        listText = base.Helpers.resizeTable(listText, listText.length * 2, listText[0].length);
                    }
                } else {
                    int j = 0;
                    // Linear search for the directory block whose node id equals this file's
                    // parent id.
                    while (j < k && parentIds[i] != nodeIds[j]) {
                        j++;
                    }
                    String line = getPath(i).substring(getPath(i).lastIndexOf("/") + 1) + " " + offsets[i] + " " + sizes[i] + " \n";
                    // A file with parent 0 is in no block: its line stays at the top level.
                    if (j < k) {
                        listText[j][1] = listText[j][1] + line;
                    } else {
                        str = str + line;
                    }
                }
            }
            // Nest each directory block into its parent, innermost first
            for (int j = k - 1; j >= 0; j--) {
                // Children follow their parents in list order, so walking backwards folds each
                // child block into its parent before that parent is itself placed. Top-level
                // blocks are prepended, which keeps their original order ahead of the top-level
                // file lines.
                if (fatherIndex[j] == 0) {
                    str = listText[j][0] + listText[j][1] + listText[j][2] + str;
                } else {
                    int l = 0;
                    while (l < k && fatherIndex[j] != nodeIds[l]) {
                        l++;
                    }
                    listText[l][1] = listText[l][1] + listText[j][0];
                    listText[l][1] = listText[l][1] + listText[j][1];
                    listText[l][1] = listText[l][1] + listText[j][2];
                }
            }
        } catch (Exception exception) {
            ErrorLogger.logError("Error_MyLibUnuJam_Unu:GeneFormtListUnuCad", Log.getStackTraceString(exception));
        }
        return str;
    }

    /**
     * offset is the stored offset: 0 adds the entry as a directory, any other value as a file.
     */
    public final void insertEntry(String name, long offset, long sizeOrNodeId, int parentId) {
        ErrorLogger.trace();
        try {
            // offsets is grown to the length of the inherited names array before the new offset is
            // written at index getCount().
            if (offsets.length != names.length) {
                offsets = base.Helpers.resizeLongs(offsets, names.length);
            }
            offsets[getCount()] = offset;
            if (offset == 0L) {
                addEntry(parentId, sizeOrNodeId, name, false);
            } else {
                addEntry(parentId, sizeOrNodeId, name, true);
            }
        } catch (Exception exception) {
            ErrorLogger.logError("Error_MyLibUnuJam_Unu:setInsertListManual", Log.getStackTraceString(exception));
        }
    }

    public ArchiveWriter() {
        ErrorLogger.trace();
        this.offsets = new long[10];
    }

    public static String readListText(File archive) {
        ErrorLogger.trace();
        try {
            // The last four bytes must be the closing marker, otherwise an empty string is
            // returned.
            if (FileUtils.readFragment(4, (int) (archive.length() - 4), archive).compareTo(";unU") == 0) {
                boolean found = false;
                // The shortest possible trailer, "Unu: 0 0 ;unU", is 13 bytes, so the opening
                // marker cannot start closer than 13 bytes from the end. The scan moves backwards
                // one byte at a time until it finds the marker or passes the start of the file.
                int searchStart = 9;
                // Search backwards from the end for the trailer marker
                while ((int) (archive.length() - (searchStart + 4)) >= 0 && !found) {
                    if (FileUtils.readFragment(4, (int) (archive.length() - (searchStart + 4)), archive).compareTo("Unu:") == 0) {
                        found = true;
                    } else {
                        searchStart++;
                    }
                }
                if (found) {
                    // Reads from the opening marker to the end. For "Unu: 157 40 ;unU", index 5
                    // starts "157", giving listStart 157 and listLength 40.
                    String listDescriptor = FileUtils.readFragment(searchStart + 4, (int) (archive.length() - (searchStart + 4)), archive);
                    int space = listDescriptor.indexOf(' ', 5);
                    int listStart = Integer.parseInt(listDescriptor.substring(5, space));
                    int listLength = Integer.parseInt(listDescriptor.substring(space + 1, listDescriptor.indexOf(' ', space + 1)));
                    return FileUtils.readFragment(listLength, listStart, archive);
                }
            }
            ErrorLogger.trace();
        } catch (Exception exception) {
            ErrorLogger.trace();
            ErrorLogger.logError("Error_MyLibUnuJam_Unu:ObtCadUnu", Log.getStackTraceString(exception));
        }
        return "";
    }

    public static boolean isArchive(File file) {
        ErrorLogger.trace();
        try {
            // Files shorter than the 6-character marker are rejected without being read.
            if (file.length() >= "UnuMv:".length()) {
                String header = FileUtils.readFragment("UnuMv:".length(), 0, file);
                return header.compareTo("UnuMv:") == 0 || header.compareTo("UnuPc:") == 0;
            }
        } catch (Exception exception) {
            ErrorLogger.logError("Error_MyLibUnuJam_Unu:VerifFileUnu", Log.getStackTraceString(exception));
        }
        return false;
    }

    /**
     * A line ending in " : " opens a directory with the next node id, a "; " line closes one, and
     * any other line is a file inside the innermost open directory.
     */
    public final void parseListText(String listText) {
        ErrorLogger.trace();
        try {
            // fatherIndex[depth] is the node id of the directory open at each depth. Index 0 stays
            // 0 for the root.
            int[] fatherIndex = new int[10];
            int depth = 0;
            int nodeId = 0;
            int start = 0;
            while (start < listText.length()) {
                // Every line must end in '\n'. Without it, indexOf returns -1, substring throws,
                // and the whole parse is aborted.
                int end = listText.indexOf('\n', start);
                String line = listText.substring(start, end);
                if (line.endsWith(" : ")) {
                    // The array is grown before depth is incremented, so fatherIndex[depth] is in
                    // range when assigned.
                    if (depth >= fatherIndex.length - 1) {
                        fatherIndex = base.Helpers.resizeInts(fatherIndex, fatherIndex.length * 2);
                    }
                    // Drops the closing " : ", e.g. "docs : " gives "docs".
                    String name = line.substring(0, line.length() - 3);
                    depth++;
                    nodeId++;
                    fatherIndex[depth] = nodeId;
                    insertEntry(name, 0L, nodeId, fatherIndex[depth - 1]);
                } else if (line.equals("; ")) {
                    depth--;
                } else {
                    // File line: "<name> <offset> <size> "
                    int p1 = line.lastIndexOf(' ');
                    // Fields are found from the right, so a name containing spaces survives. For
                    // example, "a b.txt 7 100 " gives size 100, offset 7 and name "a b.txt".
                    int p2 = line.lastIndexOf(' ', p1 - 1);
                    int size = Integer.parseInt(line.substring(p2 + 1, p1));
                    int p3 = line.lastIndexOf(' ', p2 - 1);
                    int offset = Integer.parseInt(line.substring(p3 + 1, p2));
                    // The file is attached to the innermost open directory, or to 0 when none is
                    // open.
                    insertEntry(line.substring(0, p3), offset, size, fatherIndex[depth]);
                }
                start = end + 1;
            }
        } catch (Exception exception) {
            ErrorLogger.logError("Error_MyLibUnuJam_Unu:RetorFormtCadList", Log.getStackTraceString(exception));
            // Passed on, so unpackArchive extracts nothing from a half-built list.
            throw exception;
        }
    }
}
