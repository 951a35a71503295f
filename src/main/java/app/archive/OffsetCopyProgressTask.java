package app.archive;

import com.google.android.gms.internal.ads.vs;

import app.file.FileUtils;

/**
 * Copy callback storing offset plus bytes copied in target.c, so the count continues from a
 * starting position; all modes behave alike.
 */
public final class OffsetCopyProgressTask extends FileUtils {
    public final int mode;
    public final vs target;
    public final long offset;

    @Override
    public final void onBytesCopied() {
        switch (mode) {
            case 0:
                target.c = offset + cpRealizados;
                return;
            case 1:
                target.c = offset + cpRealizados;
                return;
            default:
                target.c = offset + cpRealizados;
                return;
        }
    }

    public OffsetCopyProgressTask(vs target, long offset, int mode) {
        super();
        this.mode = mode;
        this.target = target;
        this.offset = offset;
    }
}
