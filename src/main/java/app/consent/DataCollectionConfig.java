package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.context.LockHolder;
import app.util.ContextUtils;

/**
 * Resolves the Firebase data collection consent configuration. This configuration determines
 * whether the collection of usage and diagnostics data is enabled.
 *
 * <p>If the per-app shared preferences hold a data collection setting, that setting is used; if
 * not, the AndroidManifest.xml's 'firebase_data_collection_default_enabled' value is consulted.
 *
 * <p>By default, data collection is enabled.
 */
public final class DataCollectionConfig {

  public final boolean enabled;

  /**
   * Settings are stored per firebaseAppName, so each app name keeps its own override; a missing
   * override falls back to the manifest, then to true.
   */
  public DataCollectionConfig(Context context, String firebaseAppName) {
    // Touches the holder so that it is initialized before the context is resolved.
    Object lock = LockHolder.LOCK;
    Context applicationContext = ContextUtils.resolveContext(context);
    boolean dataCollectionEnabled = true;

    // Firebase API instance pref overrides manifest.
    SharedPreferences pref =
        applicationContext.getSharedPreferences(
            "com.google.firebase.common.prefs:" + firebaseAppName, Context.MODE_PRIVATE);
    // The contains check is needed because getBoolean's default of true cannot tell a missing key
    // from a stored true, and a missing key must fall through to the manifest.
    if (pref.contains("firebase_data_collection_default_enabled")) {
      dataCollectionEnabled = pref.getBoolean(
          "firebase_data_collection_default_enabled", /* defaultValue= */ true);
    } else {
      // Fall back to manifest default or true
      try {
        PackageManager packageManager = applicationContext.getPackageManager();
        if (packageManager != null) {
          ApplicationInfo applicationInfo =
              packageManager.getApplicationInfo(
                  applicationContext.getPackageName(), PackageManager.GET_META_DATA);
          // Bundle.getBoolean returns false for a missing key, so without containsKey an absent
          // entry would turn collection off.
          if (applicationInfo != null
              && applicationInfo.metaData != null
              && applicationInfo.metaData.containsKey(
                  "firebase_data_collection_default_enabled")) {
            dataCollectionEnabled = applicationInfo.metaData.getBoolean(
                "firebase_data_collection_default_enabled");
          }
        }
      } catch (PackageManager.NameNotFoundException ignored) {
        // Package not found; keep the default.
      }
    }
    enabled = dataCollectionEnabled;
  }
}
