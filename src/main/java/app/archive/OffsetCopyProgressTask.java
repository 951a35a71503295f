/*
 * After each copied chunk, writes the FileUtils copy counter into a BackupImage, added to an
 * offset fixed at construction.
 */
package app.archive;

import image.BackupImage;

import app.file.FileUtils;

/**
 * Copy callback storing offset plus bytes copied in target.copiedBytes, so the count continues from a
 * starting position; all modes behave alike.
 */
public final class OffsetCopyProgressTask extends FileUtils {
    public final int mode;
    public final BackupImage target;
    public final long offset;

    @Override
    public final void onBytesCopied() {
        switch (mode) {
            case 0:
                // For example, offset 1000 and cpRealizados 250 store 1250. totalBytes is never
                // written here, so the caller must set it.
                target.copiedBytes = offset + cpRealizados;
                return;
            case 1:
                target.copiedBytes = offset + cpRealizados;
                return;
            default:
                target.copiedBytes = offset + cpRealizados;
                return;
        }
    }

    public OffsetCopyProgressTask(BackupImage target, long offset, int mode) {
        super();
        this.mode = mode;
        this.target = target;
        this.offset = offset;
    }
}
