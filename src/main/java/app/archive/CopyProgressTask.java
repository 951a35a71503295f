package app.archive;

import com.google.android.gms.internal.ads.vs;

import app.file.FileUtils;

/**
 * Copy callback mirroring progress into target: mode 0 updates only c with copied bytes, and other
 * modes also set b to the total.
 */
public final class CopyProgressTask extends FileUtils {
    public final int mode;
    public final vs target;

    @Override
    public final void onBytesCopied() {
        switch (mode) {
            case 0:
                target.c = cpRealizados;
                return;
            case 1:
                target.b = cpTotalByte;
                target.c = cpRealizados;
                return;
            case 2:
                target.b = cpTotalByte;
                target.c = cpRealizados;
                return;
            default:
                target.b = cpTotalByte;
                target.c = cpRealizados;
                return;
        }
    }

    public CopyProgressTask(vs target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }
}
