/*
 * Receives an HTTP request's result code. For result 5 or any negative code, it clears
 * `waitingForResponse` on the shared `AppConfigManager`; any other code leaves the flag as it is.
 */
package app.manager;

import android.util.Log;

import ads.AppConfigManager;

import app.net.HttpRequestTask;

import app.logging.ErrorLogger;

public final class PetHttpListener extends HttpRequestTask {
  /**
   * type:
   * 0 - listener of the latest app version sync request
   * else - listener of the VerifPQ request
   */
    public final int type;
    public final AppConfigManager gestorApp;

    public PetHttpListener(AppConfigManager appConfigManager, int type) {
        this.type = type;
        this.gestorApp = appConfigManager;
    }

    @Override
    public final void onHttpResult(int result) {
        // Both branches act the same way. Type 0 logs errors through `Log.e`, and any other type
        // logs through `ErrorLogger`.
        switch (this.type) {
            case 0:
                if (result == 5 || result < 0) {
                    try {
                        this.gestorApp.waitingForResponse = false;
                    } catch (Exception e) {
                        Log.e("Error_MLGA_GestorApps:SincroServUltVersApp->ListenerPetHttp", Log.getStackTraceString(e));
                    }
                }
                break;
            default:
                if (result == 5 || result < 0) {
                    try {
                        this.gestorApp.waitingForResponse = false;
                    } catch (Exception e2) {
                        ErrorLogger.log("Error_MLGA_GestorApps:VerifPQ->ListenerPetHttp", Log.getStackTraceString(e2));
                    }
                }
                break;
        }
    }
}
