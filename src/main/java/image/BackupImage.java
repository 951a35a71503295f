/*
 * join copies the icon and then the data into one output, the second copy appending after the
 * first; split scans the start of an image for the header bytes and copies from there to the end.
 * The progress fields are shared with the copy tasks, which receive this object.
 */
package image;

import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

import app.archive.CopyProgressTask;
import app.archive.OffsetCopyProgressTask;
import app.logging.ErrorLogger;

/**
 * The app's backup image: the backup icon (a PNG) followed by the archive, saved as one ".png"
 * file so that it shows as a picture. totalBytes is the bytes to copy, copiedBytes the bytes
 * copied so far.
 */
public final class BackupImage {

    public final int mode;
    public long totalBytes = 0L;
    public long copiedBytes = 0L;

    public BackupImage(int mode) {
        this.mode = mode;
    }

    /** writes iconPath then dataPath into outPathNoExt + ".png"; true when every byte was written */
    public final boolean join(String iconPath, String dataPath, String outPathNoExt) {
        try {
            File icon = new File(iconPath);
            File data = new File(dataPath);
            File out = new File(outPathNoExt + ".png");
            // Example: a 20,000-byte icon and a 1,000,000-byte archive give a total of 1,020,000,
            // and the output must end up exactly that long.
            long total = icon.length() + data.length();
            totalBytes = total;
            // Progress restarts from zero. The icon copy starts a new output (append false); the
            // data copy runs only if that succeeded, appends (true), and is handed icon.length()
            // as its offset.
            copiedBytes = 0L;
            // the icon's copy reports its own total into totalBytes (mode 1), so the check uses total
            if (new CopyProgressTask(this, mode).copyFile(icon, out, false)
                    && new OffsetCopyProgressTask(this, icon.length(), mode).copyFile(data, out, true)) {
                return out.length() == total;
            }
        } catch (Exception e) {
            // Any exception is logged and ends in false, even if part of the output was already
            // written.
            ErrorLogger.logError("Error_MyLibUnuJam_Img:UnirIcoArc", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * The reverse of join: copies the archive that follows the icon (from its "UnuMv:" header on) into
     * outPath. A file that starts with the header is copied whole. False when no archive is found.
     */
    public final boolean split(String imagePath, String outPath) {
        try {
            File image = new File(imagePath);
            long start = -1L;
            try (RandomAccessFile file = new RandomAccessFile(image, "r")) {
                // ISO-8859-1 turns each header character into exactly one byte, which the
                // byte-by-byte comparison needs.
                byte[] header = "UnuMv:\n".getBytes("ISO-8859-1");
                // At most 1 << 20 bytes (1 MiB) are read, so a header that starts later is not
                // found; readFully fills exactly this buffer.
                byte[] data = new byte[(int) Math.min(file.length(), 1 << 20)];
                file.readFully(data);
                // The search stops at the first match because the condition checks start < 0, and
                // i never passes data.length - header.length, so data[i + j] stays in range.
                for (int i = 0; i + header.length <= data.length && start < 0; i++) {
                    int j = 0;
                    while (j < header.length && data[i + j] == header[j]) {
                        j++;
                    }
                    if (j == header.length) {
                        start = i;
                    }
                }
            }
            if (start >= 0) {
                // Example: a header at byte 20,000 of a 1,020,000-byte image gives totalBytes
                // 1,000,000, and bytes 20,000 up to 1,020,000 are copied.
                totalBytes = image.length() - start;
                return new OffsetCopyProgressTask(this, 0L, mode).copyFragment(image, start, start + totalBytes, new File(outPath));
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MyLibUnuJam_Img:SepararIcoArc", Log.getStackTraceString(e));
        }
        return false;
    }
}
