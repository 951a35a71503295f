/*
 * Delegates to a FolderQueryTask for the parent id "root", built with mode 0 and with the Drive
 * client as it is when this task is built.
 */
package gdrive;

import java.util.concurrent.Callable;

import z1.DataHolder;

/** Lists the entries of the Drive root folder. */
public final class RootQueryTask implements Callable<DataHolder[]> {

    private final FolderQueryTask query = new FolderQueryTask("root", 0);

    @Override
    public DataHolder[] call() throws Exception {
        return query.call();
    }
}
