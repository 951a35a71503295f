/*
 * Opens the redirect link of the app's own banner ad when it is clicked. A click does nothing for
 * another kind, another showPolicy, or while redirList is unset, and any failure is logged, not
 * thrown.
 */
package actions;

import android.util.Log;
import android.view.View;

import ads.PublicityHelper;
import app.logging.ErrorLogger;

/**
 * Click on the banner (kind 4): while the app's own ads rotate in it (showPolicy -1), opens the
 * link of the image shown.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final PublicityHelper helper;

    public ClickAction(int kind, PublicityHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (kind == 4 && PublicityHelper.showPolicy == -1 && helper.redirList != null) {
                helper.openRedirectUrl();
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:ClickAutoPubli", Log.getStackTraceString(e));
        }
    }
}
