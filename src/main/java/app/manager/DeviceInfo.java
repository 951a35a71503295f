/*
 * Collects device identity and screen facts as string key-value pairs at construction: the secure
 * Android ID, API level, OS release, manufacturer and model, then screen size and density.
 * Failures are logged rather than thrown, so an instance may hold only some of these keys.
 */
package app.manager;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;


import app.logging.ErrorLogger;

public final class DeviceInfo extends KeyValueSet
{
    public final Context context;

    public DeviceInfo(Context context) {
        super(7);
        this.context = context;
        try {
            // `ANDROID_ID` comes from `Settings.Secure`. Numbers are stored as strings, e.g. the
            // SDK level via `String.valueOf`.
            this.setValue("Id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            this.setValue("VApi", String.valueOf(Build.VERSION.SDK_INT));
            this.setValue("VSoft", Build.VERSION.RELEASE);
            this.setValue("Fabricante", Build.MANUFACTURER);
            this.setValue("ModeloDisp", Build.MODEL);
            this.addScreenInfo();
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibGApps_DatDisp:Construc", Log.getStackTraceString(e));
        }
    }

    public final void addScreenInfo() {
        try {
            Point size = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
            this.setValue("TamAnchoPant", Integer.toString(size.x));
            this.setValue("TamAltoPant", Integer.toString(size.y));
            // A separate try, so width and height are kept even if the display metrics cannot be
            // read.
            try {
                this.setValue("Dpi", Integer.toString(context.getResources().getDisplayMetrics().densityDpi));
                this.setValue("Densidad", Float.toString(context.getResources().getDisplayMetrics().density));
            } catch (Exception e) {
                ErrorLogger.log("Error_MyLibGApps_DatDisp:ObtDimenPant 1", Log.getStackTraceString(e));
            }
        } catch (Exception e2) {
            ErrorLogger.log("Error_MyLibGApps_DatDisp:ObtDimenPant", Log.getStackTraceString(e2));
        }
    }
}
