/*
 * Defers work to the owners of the main handler. run casts owner to the type its kind expects, so
 * a kind and an owner that don't match fail with a ClassCastException. Every kind other than 10
 * and 11 takes the house-ad path.
 */
package worker;

import ads.AppConfigManager;
import ads.PublicityHelper;
import app.file.DoubleClickHandler;

/**
 * One Runnable for three owners, picked by kind: 10 hands a finished click burst to its
 * DoubleClickHandler, 11 runs the main screen's step after a server sync (the start-up dialogs),
 * 12 loads the house-ad list of a PublicityHelper.
 */
public final class OwnerTask implements Runnable {

    public final int kind;
    public final Object owner;

    public OwnerTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            // The burst's tag and count are read from static fields when the task runs, not when
            // it was posted.
            case 10:
                ((DoubleClickHandler) owner).onDoubleClick(DoubleClickHandler.lastTag, DoubleClickHandler.doubleClickCount);
                break;
            case 11:
                ((AppConfigManager) owner).mainActivity.showStartupDialogs();
                break;
            default:
                ((PublicityHelper) owner).initLoadAds();
                break;
        }
    }
}
