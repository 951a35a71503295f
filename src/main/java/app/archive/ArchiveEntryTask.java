/*
 * A file-copy task tied to one ArchiveWriter; ArchiveWriter uses mode 0 when packing and 1 when
 * extracting, and onBytesCopied, in either mode, only calls getClass on that archive.
 */
package app.archive;

import app.file.FileUtils;

public final class ArchiveEntryTask extends FileUtils {
    public final int mode;
    public final ArchiveWriter archive;

    @Override
    public final void onBytesCopied() {
        switch (mode) {
            case 0:
                {
                    archive.getClass();
                    return;
                }
            default:
                {
                    archive.getClass();
                    return;
                }
        }
    }

    public ArchiveEntryTask(ArchiveWriter archive, int mode) {
        super();
        this.mode = mode;
        this.archive = archive;
    }
}
