package app.archive;

import com.google.android.gms.internal.ads.vs;

import app.file.FileUtils;

/**
 * Copy callback mirroring progress into target: mode 0 updates only c with copied bytes, and other
 * modes also set b to the total.
 */
public final class FieldAssignTask extends FileUtils {
    public final int mode;
    public final vs target;

    @Override
    public final void onBytesCopied() {
        switch (mode) {
            case 0:
                target.c = copiedBytes;
                return;
            case 1:
                target.b = totalBytes;
                target.c = copiedBytes;
                return;
            case 2:
                target.b = totalBytes;
                target.c = copiedBytes;
                return;
            default:
                target.b = totalBytes;
                target.c = copiedBytes;
                return;
        }
    }

    public FieldAssignTask(vs target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }
}
