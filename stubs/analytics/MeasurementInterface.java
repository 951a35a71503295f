// Stand-in for the measurement SDK interface that MeasurementProxy forwards (play-services-measurement is on Maven
// Central, but not on this project's class path, and keeps its internals under obfuscated names).
package analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementInterface {
    void setUserId(String id);

    int getMaxUserProperties(String packageName);

    long getTimestamp();

    String getCachedAppId();

    void clearUserId(String id);

    String getGmpAppId();

    void logEvent(String event, String origin, Bundle params);

    String getAppIdOrigin();

    String getAppInstanceId();

    List getConditionalUserProperties(String packageName, String origin);

    void setDefaultEventParameters(Bundle params);

    Map getUserProperties(String packageName, String origin, boolean includeInternal);

    void setUserPropertyInternal(String packageName, String origin, Bundle value);
}
