/*
 * Copies the FileUtils copy counters cpRealizados and cpTotalByte into a BackupImage each time
 * bytes are copied, so the image's progress fields follow a running copy.
 */
package app.archive;

import image.BackupImage;

import app.file.FileUtils;

/**
 * Copy callback mirroring progress into target: mode 0 updates only copiedBytes, and other modes
 * also set totalBytes.
 */
public final class CopyProgressTask extends FileUtils {
    public final int mode;
    public final BackupImage target;

    @Override
    public final void onBytesCopied() {
        // Mode 0 leaves target.totalBytes as it was. Modes 1 and 2, and every other value, write
        // both fields alike.
        switch (mode) {
            case 0:
                target.copiedBytes = cpRealizados;
                return;
            case 1:
                target.totalBytes = cpTotalByte;
                target.copiedBytes = cpRealizados;
                return;
            case 2:
                target.totalBytes = cpTotalByte;
                target.copiedBytes = cpRealizados;
                return;
            default:
                target.totalBytes = cpTotalByte;
                target.copiedBytes = cpRealizados;
                return;
        }
    }

    public CopyProgressTask(BackupImage target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }
}
