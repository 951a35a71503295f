/*
 * Builds and restores the app's data backups. pack lists the data folder, drops .CpSeg entries,
 * writes an archive and checks that it reads back. restore pulls the archive out of a backup into
 * a scratch folder, unpacks it and copies each top-level entry over the data folder. newest picks
 * the latest existing file among candidate paths.
 */
package app.backup;

import android.util.Log;

import filelist.StringList;

import image.BackupImage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.archive.ArchiveWriter;
import app.logging.ErrorLogger;
import filelist.FileList;
import files.FileUtil;

/**
 * The file work of the backups: packing the app's folder into a backup file, restoring a backup
 * (a plain archive or the icon + archive ".png") into the app's folder, and finding the newest
 * backup of a list. The Drive work folder ".CpSeg" is neither packed nor replaced.
 */
public final class BackupFiles {

    private BackupFiles() {
    }

    /** packs dataDir (without .CpSeg) into target, replacing it; true when target is a readable archive */
    public static boolean pack(String dataDir, File target) {
        try {
            FileList list = new FileList();
            list.load(dataDir);
            for (int i = 0; i < list.size(); i++) {
                if (list.pathAt(i).contains("/.CpSeg")) {
                    // i-- steps back after a removal so the entry that slid into slot i is also
                    // checked. Without it, every entry right after a .CpSeg one would be skipped.
                    list.removeAt(i--);
                }
            }
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            ArchiveWriter archive = new ArchiveWriter();
            archive.addFiles(list.getEntries());
            archive.packArchive(target.getAbsolutePath());
            // The written file is reopened as a check. A file that is not an archive, or whose
            // entry list is empty, gives false.
            return ArchiveWriter.isArchive(target) && !ArchiveWriter.readListText(target).isEmpty();
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:GenerarCpSeg", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Restores the backup at backupPath into dataDir: every top-level entry of the backup replaces
     * the one of the same name. Nothing is changed unless the backup unpacks. 1 restored, -1 not a
     * backup, -2 the backup could not be unpacked, -3 it could not be copied in.
     */
    public static int restore(File workDir, String dataDir, String backupPath) {
        File work = new File(workDir, "RestaurarCpSeg");
        try {
            // Any scratch folder left from an earlier run is wiped first, so old entries cannot
            // mix into this restore. The finally block wipes it again on every return.
            FileUtil.delete(work.getAbsolutePath());
            work.mkdirs();
            File archive = new File(work, "CpSeg.bup");
            if (!new BackupImage(1).split(backupPath, archive.getAbsolutePath()) || !ArchiveWriter.isArchive(archive)
                    || ArchiveWriter.readListText(archive).isEmpty()) {
                return -1;
            }
            new ArchiveWriter().unpackArchive(archive.getAbsolutePath(), work.getAbsolutePath());
            // The unpacked archive must hold a CpSeg folder with exactly one directory inside,
            // whose children are the data entries. Anything else returns -2 before dataDir is
            // touched.
            File[] roots = new File(work, "CpSeg").listFiles();
            if (roots == null || roots.length != 1 || !roots[0].isDirectory()) {
                return -2;
            }
            File[] entries = roots[0].listFiles();
            if (entries == null) {
                return -2;
            }
            for (File entry : entries) {
                File current = new File(dataDir, entry.getName());
                if (!entry.getName().equals(".CpSeg")) {
                    // Each entry is deleted and then copied whole. Files in dataDir that the
                    // backup lacks are kept, while a same-named folder loses its old contents. An
                    // exception partway through leaves the earlier entries already replaced and
                    // returns -3.
                    FileUtil.delete(current.getAbsolutePath());
                    copy(entry, current);
                }
            }
            return 1;
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:RestaurarCpSeg", Log.getStackTraceString(e));
            return -3;
        } finally {
            FileUtil.delete(work.getAbsolutePath());
        }
    }

    /**
     * Copies a file or folder tree recursively, creating folders and overwriting existing files. A
     * folder whose listFiles is null is created empty.
     */
    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(to, child.getName()));
                }
            }
        } else {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** the most recently changed existing file of the list, or null */
    public static File newest(StringList paths) {
        File newest = null;
        for (int i = 0; paths != null && i < paths.size(); i++) {
            File file = new File(paths.get(i));
            // Only existing regular files count. The test is strictly greater, so on equal
            // modification times the earlier path in the list wins.
            if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        return newest;
    }
}
